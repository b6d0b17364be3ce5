package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class TlvParserTest {

	@Test
	public void constructedNodesHoldTheirChildrenAndLongFormsAreRead() {
		// 6F (constructed) holding 84 and the two-byte tag 9F02; 5A with a long-form length 81 03;
		// then padding
		List<TlvNode> nodes = TlvParser.parse("6F0E8407A00000000310109F02021234" + "5A8103123456" + "0000");

		assertEquals(2, nodes.size());
		TlvNode fci = nodes.get(0);
		assertTrue(fci.constructed);
		assertEquals(2, fci.children.size());
		assertEquals("84", fci.children.get(0).tag);
		assertEquals("a0000000031010", fci.children.get(0).value);
		assertEquals("9f02", fci.children.get(1).tag);
		assertEquals("1234", TlvParser.findNode(nodes, "9F02").value);

		TlvNode pan = nodes.get(1);
		assertFalse(pan.constructed);
		assertEquals("5a", pan.tag);
		assertEquals("8103", pan.length);
		assertEquals("123456", pan.value);
	}

	@Test
	public void truncatedDataKeepsTheNodesBeforeIt() {
		// The second node says five bytes but two follow
		List<TlvNode> nodes = TlvParser.parse("9F0202123457" + "5A051234");

		assertEquals(1, nodes.size());
		assertEquals("1234", nodes.get(0).value);
		// Text that is not hex gives no list at all
		assertNull(TlvParser.parse("zz"));
	}
}
