package com.ralvolix.mposplus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Query strings and the gateway's addresses. Each address is the gateway base URL (the "PayGate"
 * setting, ending in "/") followed by the path of the service.
 */
public class UrlParams {

	/**
	 * Request body: names and values URL-encoded as UTF-8, joined with "&"; a null value sends the
	 * name alone.
	 */
	public static String buildQueryString(List<? extends NameValuePair> params) {
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * Pairs of a query-string reply, URL-decoded. Each piece is split at its first "=", so "=" and
	 * "&" arrive inside values only encoded; a piece without "=" maps its name to null.
	 */
	public static HashMap<String, String> parseQueryString(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String piece : query.split("&")) {
			if (piece.length() == 0) {
				continue;
			}
			int eq = piece.indexOf('=');
			if (eq < 0) {
				map.put(decode(piece), null);
			} else {
				map.put(decode(piece.substring(0, eq)), decode(piece.substring(eq + 1)));
			}
		}
		return map;
	}

	/**
	 * Posts the pairs as a form to a gateway address (Login, DialogSendReceipt, History_List) and
	 * returns the reply's lines joined.
	 */
	public static String post(String url, List<? extends NameValuePair> params) throws IOException, GeneralSecurityException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		SslHelper.configureHttps(conn);
		conn.setReadTimeout(30000);
		conn.setConnectTimeout(25000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
		writer.write(buildQueryString(params));
		writer.close();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;) {
			body.append(line);
		}
		reader.close();
		return body.toString();
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Card and wallet payment (all pay tasks)
	public static String getPaymentUrl(String payGate) {
		return payGate + "payment";
	}

	// Order list (VoidTab, History_List)
	public static String getOrderListUrl(String payGate) {
		return payGate + "orderList";
	}

	// Void, capture and refund (Item)
	public static String getOrderActionUrl(String payGate) {
		return payGate + "orderAction";
	}

	// Order query (DynamicQR)
	public static String getQueryUrl(String payGate) {
		return payGate + "orderQuery";
	}

	// Hosted QR payment page that the customer opens (DynamicQR)
	public static String getQrPayUrl(String payGate) {
		return payGate + "qrPay";
	}

	// Base of the partner logo images; the logo code follows
	public static String getLogoBaseUrl(String payGate) {
		return payGate + "logo/";
	}

	// Merchant login (Login)
	public static String getLoginUrl(String payGate) {
		return payGate + "login";
	}

	// Receipt by email or SMS (DialogSendReceipt)
	public static String getSendReceiptUrl(String payGate) {
		return payGate + "sendReceipt";
	}

	// Version check (Home.VersionCheckTask)
	public static String getVersionUrl(String payGate) {
		return payGate + "version";
	}
}
