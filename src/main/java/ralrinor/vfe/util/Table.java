/*
 * Rows of objects plus where the table's input is read and its output written. setInput and
 * setOutput parse the URL first, so a malformed URL throws before either field changes, and the
 * old location and separator stay. Widths default to zero and the cell type to null until set;
 * nothing here checks rows against them.
 */
package ralrinor.vfe.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a parametric table, and where its input and output streams are.
 */
public class Table extends ArrayList<List<Object>> {

	private static final long serialVersionUID = -5326271309158126046L;

	private URL inputURL;

	private String inputSeparator;

	private URL outputURL;

	private String outputSeparator;

	/**
	 * Not derived from the rows; it changes only through setInWidth.
	 */
	private int inWidth;

	private int outWidth;

	private Class<?> cellType;

	public void setInput(String url, String separator) throws MalformedURLException {
		inputURL = new URL(url);
		inputSeparator = separator;
	}

	public void setOutput(String url, String separator) throws MalformedURLException {
		outputURL = new URL(url);
		outputSeparator = separator;
	}

	public URL getInputURL() {
		return inputURL;
	}

	public String getInputSeparator() {
		return inputSeparator;
	}

	public URL getOutputURL() {
		return outputURL;
	}

	public String getOutputSeparator() {
		return outputSeparator;
	}

	public int getInWidth() {
		return inWidth;
	}

	public void setInWidth(int inWidth) {
		this.inWidth = inWidth;
	}

	public int getOutWidth() {
		return outWidth;
	}

	public void setOutWidth(int outWidth) {
		this.outWidth = outWidth;
	}

	public Class<?> getCellType() {
		return cellType;
	}

	public void setCellType(Class<?> cellType) {
		this.cellType = cellType;
	}
}
