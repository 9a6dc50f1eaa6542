/*
 * Stand-in for the network's lookup service and the remote providers it finds: providers
 * register here in-process, with an optional name, and a lookup by service type (and by name,
 * when one is given) returns the first that matches. No network is involved.
 */
package ralrinor.lookup;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProviderLookup {

	private static final Map<Object, String> providers = new LinkedHashMap<Object, String>();

	public static void register(String name, Object provider) {
		providers.put(provider, name);
	}

	public static Object lookup(Class<?> serviceType, String name) {
		for (Map.Entry<Object, String> e : providers.entrySet())
			if (serviceType.isInstance(e.getKey()) && (name == null || name.equals(e.getValue())))
				return e.getKey();
		return null;
	}
}
