package com.ralvolix.mposplus.Printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralvolix.mposplus.CurrencyUtil;
import com.ralvolix.mposplus.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Prints a receipt on the Bluetooth printer chosen in Settings (BluetoothSelect), reached over
 * RFCOMM with the serial-port profile. The receipt is ESC/POS text: the init command, one line per
 * field, then line feeds. Text goes as GBK bytes when the labels are Chinese (isCN "T"), else as
 * ISO-8859-1.
 * labels: MerchantName (the name itself), Operator, Title, TotalAmount, Surcharge, MerRequestAmt,
 * PayMethod, PayStatus, CardNo, MerchantRef, PaymentRef, note (the closing line), isCN, and
 * hideSurcharge ("T" prints the requested amount as the total and no surcharge lines).
 * values: OperatorNumber, CurrCode (a currency code or its symbol), Amount, Surcharge,
 * MerRequestAmt, PayMethod, PayStatus, CardNo, MerchantRef, PaymentRef. Surcharge lines are
 * printed when the surcharge is above zero.
 */
public class ReceiptPrinter {

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String RULE = "--------------------------------";

	private final Context context;
	private final String address;
	private final String name;
	private final Map<String, String> labels;
	private final Map<String, String> values;

	/**
	 * The callers pass no handler (null); the printer tells the user itself when it cannot print.
	 */
	public ReceiptPrinter(Context context, String address, String name, Map<String, String> labels,
			Map<String, String> values, Handler handler) {
		this.context = context;
		this.address = address;
		this.name = name;
		this.labels = labels;
		this.values = values;
	}

	public void print() {
		if (address == null || "".equals(address)) {
			Toast.makeText(context, R.string.printer_not_set, Toast.LENGTH_LONG).show();
			return;
		}
		final byte[] receipt = receipt();
		new Thread(new Runnable() {
			public void run() {
				boolean printed = false;
				try {
					BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
							.createRfcommSocketToServiceRecord(SERIAL_PORT);
					try {
						socket.connect();
						OutputStream out = socket.getOutputStream();
						out.write(receipt);
						out.flush();
						out.close();
						printed = true;
					} finally {
						socket.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!printed) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(context, context.getString(R.string.printer_unreachable, name),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	byte[] receipt() {
		String currency = CurrencyUtil.getCurrencySymbol(value("CurrCode"));
		StringBuilder text = new StringBuilder();
		text.append(label("MerchantName")).append('\n');
		line(text, "Operator", value("OperatorNumber"));
		text.append(label("Title")).append('\n').append(RULE).append('\n');
		boolean hidden = "T".equals(label("hideSurcharge"));
		double surcharge = 0;
		try {
			surcharge = Double.parseDouble(value("Surcharge"));
		} catch (NumberFormatException e) {
		}
		if (hidden) {
			line(text, "TotalAmount", currency + " " + value("MerRequestAmt"));
		} else {
			line(text, "TotalAmount", currency + " " + value("Amount"));
			if (surcharge > 0) {
				line(text, "Surcharge", currency + " " + value("Surcharge"));
				line(text, "MerRequestAmt", currency + " " + value("MerRequestAmt"));
			}
		}
		for (String key : new String[] { "PayMethod", "PayStatus", "CardNo", "MerchantRef", "PaymentRef" }) {
			line(text, key, value(key));
		}
		text.append(RULE).append('\n').append(label("note")).append("\n\n\n\n");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(0x1B);
		bytes.write('@');
		byte[] body = text.toString().getBytes(
				Charset.forName("T".equals(label("isCN")) ? "GBK" : "ISO-8859-1"));
		bytes.write(body, 0, body.length);
		return bytes.toByteArray();
	}

	private void line(StringBuilder text, String key, String value) {
		text.append(label(key)).append(": ").append(value).append('\n');
	}

	private String label(String key) {
		String label = labels.get(key);
		return label == null ? "" : label;
	}

	private String value(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}
}
