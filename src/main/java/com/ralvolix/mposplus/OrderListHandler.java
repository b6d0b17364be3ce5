package com.ralvolix.mposplus;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the gateway's order list: <records><totalCount>n</totalCount><record>...</record>...</records>.
 * Each <record> becomes a TransactionRecord. VoidTab copies the records into new ones in its own
 * argument order and Item and RecordAdapter read them back by other getters, so each element is
 * kept in the field that ends up under its label there:
 * payRef -> originalOrderRef, ref -> originalPayRef, amt -> pMethod, cur -> txTime,
 * payMethod -> authCode, orderStatus -> cardNo, orderDate -> timestamp, cardHolder -> merchantId,
 * panFirst4/panLast4 (masked card number) -> cardHolder, remark -> surcharge, settle -> remark,
 * successcode -> successCode, errMsg -> errorMessage, operatorId -> operatorId.
 */
public class OrderListHandler extends DefaultHandler {

	private final List<TransactionRecord> records = new ArrayList<TransactionRecord>();
	private String totalCount = "0";
	private TransactionRecord current;
	private final StringBuilder text = new StringBuilder();
	private String panFirst4 = "";
	private String panLast4 = "";

	public List<TransactionRecord> getRecords() {
		return records;
	}

	/** Every match at the gateway, for paging; the records are one page of them. */
	public String getTotalCount() {
		return totalCount;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (name(localName, qName).equals("record")) {
			current = new TransactionRecord();
			panFirst4 = "";
			panLast4 = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String element = name(localName, qName);
		String value = text.toString().trim();
		text.setLength(0);
		if (element.equals("totalCount")) {
			totalCount = value;
		} else if (element.equals("record")) {
			current.setCardHolder(panFirst4.length() + panLast4.length() == 0 ? "" : panFirst4 + "********" + panLast4);
			records.add(current);
			current = null;
		} else if (current != null) {
			if (element.equals("payRef")) {
				current.setOriginalOrderRef(value);
			} else if (element.equals("ref")) {
				current.setOriginalPayRef(value);
			} else if (element.equals("amt")) {
				current.setPMethod(value);
			} else if (element.equals("cur")) {
				current.setTxTime(value);
			} else if (element.equals("payMethod")) {
				current.setAuthCode(value);
			} else if (element.equals("orderStatus")) {
				current.setCardNo(value);
			} else if (element.equals("orderDate")) {
				current.setTimestamp(value);
			} else if (element.equals("cardHolder")) {
				current.setMerchantId(value);
			} else if (element.equals("panFirst4")) {
				panFirst4 = value;
			} else if (element.equals("panLast4")) {
				panLast4 = value;
			} else if (element.equals("remark")) {
				current.setSurcharge(value);
			} else if (element.equals("settle")) {
				current.setRemark(value);
			} else if (element.equals("successcode")) {
				current.setSuccessCode(value);
			} else if (element.equals("errMsg")) {
				current.setErrorMessage(value);
			} else if (element.equals("operatorId")) {
				current.setOperatorId(value);
			}
		}
	}

	private static String name(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
