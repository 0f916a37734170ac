/*
 * Checks how MResult collects objects from a reply, where infor may be an array, a single object
 * or an object with listItems. In the object forms, info's items follow infor's. read's anonymous
 * subclass parses each item to its id, so getObjects prints ids.
 */
package com.quadaren.changqingtianxia.demo.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import xtom.frame.exception.DataParseException;

/** How MResult reads the reply's infor and info nodes. */
public class MResultTest {
	private MResult<String> read(String json) throws Exception {
		return new MResult<String>(new JSONObject(json)) {
			public String parse(JSONObject jo) throws DataParseException {
				return jo.optString("id");
			}
		};
	}

	@Test
	public void readsInforAndInfo() throws Exception {
		// When infor is an array, only its items are read, and x from info is left out.
		MResult<String> r = read("{'status':1,'msg':'ok','infor':[{'id':'a'},{'id':'b'}],'info':[{'id':'x'}]}");
		assertEquals(1, r.getStatus());
		assertEquals("[a, b]", r.getObjects().toString());
		r = read("{'status':0,'error_code':200,'infor':{'id':'a'},'info':{'listItems':[{'id':'x'}]}}");
		assertEquals(200, r.getError_code());
		assertEquals("[a, x]", r.getObjects().toString());
		// A reply with no status still reads, and totalCount comes from the infor object.
		r = read("{'infor':{'totalCount':'12','listItems':[{'id':'a'},{'id':'b'}]},'info':[{'id':'x'}]}");
		assertEquals("12", r.getTotalCount());
		assertEquals("[a, b, x]", r.getObjects().toString());
		// An empty-string infor and an empty info array give no objects.
		assertEquals("[]", read("{'infor':'','info':[]}").getObjects().toString());
	}
}
