/*
 * Holds a search's result fields together with the rows of values found for them.
 */
package ca.renronor.maws;

import java.util.List;

public class SearchResult {
	public List<SearchCols.FieldInfo> resultFields;
	public Object[][] data;
	
	public SearchResult(List<SearchCols.FieldInfo> resultFields, Object[][] data){
		this.resultFields = resultFields;
		this.data = data;
	}
}
