package ralrinor.eo;

import java.io.Serializable;

import ralrinor.core.signature.ObjectSignature;
import ralrinor.service.SignatureException;
import ralrinor.vfe.util.VarInfoList;

/**
 * Operators that build signatures, providers and table streams.
 */
public class operator {

	public static ObjectSignature sig(String selector, Object provider) {
		// Only the provider's class is kept, so later calls get a new instance, not this object. A
		// null provider throws NullPointerException.
		return new ObjectSignature(selector, provider.getClass());
	}

	/**
	 * A new instance of the signature's provider type.
	 */
	public static Object instance(ObjectSignature signature) throws SignatureException {
		try {
			// Needs an accessible no-argument constructor. Instantiation failures come back as a
			// SignatureException.
			return signature.getProviderType().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SignatureException(e);
		}
	}

	/**
	 * Where an input table is read from (URL, separator), its width, cell type, range and vars.
	 */
	public static class InTable<T1, T2> implements Serializable {

		private static final long serialVersionUID = -1953486210617290741L;

		public T1 _1;

		public T2 _2;

		public Integer allNones;

		public Class<?> type;

		public VarInfoList inVarsInfoList;

		private int[] range;

		/**
		 * _1 holds the URL and _2 the separator, in constructor order.
		 */
		public InTable(T1 url, T2 separator) {
			_1 = url;
			_2 = separator;
		}

		public int[] getRange() {
			return range;
		}

		/**
		 * The array is kept as given, not copied.
		 */
		public void setRange(int[] range) {
			this.range = range;
		}
	}

	/**
	 * Where an output table is written to (URL, separator), its width and vars.
	 */
	public static class OutTable<T1, T2> implements Serializable {

		private static final long serialVersionUID = 4103657223916327502L;

		public T1 _1;

		public T2 _2;

		public Integer allNones;

		public VarInfoList outVarsInfoList;

		public OutTable(T1 url, T2 separator) {
			_1 = url;
			_2 = separator;
		}
	}
}
