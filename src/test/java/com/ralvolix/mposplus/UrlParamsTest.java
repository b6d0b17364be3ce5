/*
 * Checks UrlParams in both directions. A query string built from pairs parses back to the same
 * values, even ones holding '=', '&', space, '+', '/' and non-ASCII text. A raw reply is split on
 * '&' and then at each piece's first '='.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MposTestRunner.class)
public class UrlParamsTest {

	@Test
	public void builtQueryStringParsesBackToTheSameValues() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("successcode", "0"));
		// Each of these characters needs encoding; any one left raw would split or decode wrongly
		// on the way back.
		pairs.add(new BasicNameValuePair("errMsg", "a=b&c d+e/\u00e9\u4e2d"));
		pairs.add(new BasicNameValuePair("encryptedData", "QUJD+/=="));

		HashMap<String, String> map = UrlParams.parseQueryString(UrlParams.buildQueryString(pairs));

		assertEquals(3, map.size());
		assertEquals("0", map.get("successcode"));
		assertEquals("a=b&c d+e/\u00e9\u4e2d", map.get("errMsg"));
		assertEquals("QUJD+/==", map.get("encryptedData"));
	}

	@Test
	public void replySplitsEachPieceAtItsFirstEquals() {
		// The pay tasks' own failure reply, with an empty piece and a name without a value
		HashMap<String, String> map = UrlParams.parseQueryString(
				"successcode=2&Ref=&secureHash=ab==&&flag&errMsg=Http Request Error");

		assertEquals("2", map.get("successcode"));
		assertEquals("", map.get("Ref"));
		assertEquals("ab==", map.get("secureHash"));
		assertTrue(map.containsKey("flag"));
		assertNull(map.get("flag"));
		assertEquals("Http Request Error", map.get("errMsg"));
		assertEquals(5, map.size());
	}
}
