/*
 * Parses a paged response string into a PageResult, reading the page number, page size and total
 * count, then the result array as PlayItem objects through PointDataParser.
 */
package cn.com.dalsano.videopls.venvy.parser;

import cn.com.dalsano.videopls.venvy.model.PageResult;
import cn.com.dalsano.videopls.venvy.model.PlayItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedResultParser{
	
	public PageResult parsePagedResult(String string){
		PageResult pagedResult=new PageResult();
		try {
			JSONObject obj=new JSONObject(string);
			pagedResult.setId(obj.optString("_id"));
			pagedResult.setPageNum(obj.optInt("pn"));
			pagedResult.setPageSize(obj.optInt("ps"));
			pagedResult.setTotalCount(obj.optInt("count"));
			PointDataParser parser=new PointDataParser();
			JSONArray array = obj.optJSONArray("result");
			// PointDataParser returns null for a missing result array, so the page's result can be
			// null while the counts are still set.
			List<PlayItem> list = parser.parseList(array);
			pagedResult.setResult(list);
		} catch (Exception e) {
		}
		return pagedResult;
	}

}
