package ca.renronor.maws;

import java.util.List;

import javax.swing.RowSorter;

/**
 * Note: the request fields and the result fields (and their order) are separate.
 */
public class SearchRequest implements Cloneable {
	/**
	 * Tells how the criteria are joined: all must hold (and) or any may hold (or).
	 */
	public static enum Combiner {
		and, or
	}

	private final List<SearchCols.FieldInfo> resultFields;
	private final Combiner comb;
	private final Criteria criteria;

	// optional built-in post sort
	private List<? extends RowSorter.SortKey> sortKeys; 
	
	// Defaults to ANDing the criteria.
	// Uses the pre-selected search result fields
	public SearchRequest(Criteria criteria) {
		// Reads searchResultFields when the request is built, so a later change to that field does
		// not reach this request.
		this(SearchCols.searchResultFields, Combiner.and, criteria);
	}
	
	// Defaults to ANDing the criteria
	public SearchRequest(List<SearchCols.FieldInfo> resultFields, Criteria criteria){
		this(resultFields, Combiner.and, criteria);
	}
	
	public SearchRequest(List<SearchCols.FieldInfo> resultFields, Combiner comb, Criteria criteria){
		this.resultFields = resultFields;
		this.comb = comb;
		this.criteria = criteria;
	}
	
	// Uses an existing search request
	public SearchRequest(List<SearchCols.FieldInfo> resultFields, SearchRequest alt){
		// Swaps the result columns but shares comb and criteria with alt; sort keys are not
		// carried over.
		this.resultFields = resultFields;
		this.comb = alt.comb;
		this.criteria = alt.criteria;
	}
	
	/**
	 * May stay null when no post sort is wanted.
	 */
	public void setSortKeys(List<? extends RowSorter.SortKey> sortKeys){ this.sortKeys = sortKeys; };
	public List<? extends RowSorter.SortKey> getSortKeys(){ return sortKeys; };
	
	public Combiner getComb(){ return comb; }
	public Criteria getCriteria(){ return criteria; }
	public List<SearchCols.FieldInfo> getResultFields(){ return resultFields; }
}
