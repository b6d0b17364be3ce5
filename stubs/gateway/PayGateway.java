/*
 * STAND-IN for the payment gateway that the app talks to. No real gateway can be had here, so this
 * small plain-JDK HTTP server does the gateway's work for the app: it reads its merchants from a
 * data file (stubs/gateway/merchants.txt), keeps them and the orders made through it in memory and
 * computes every reply from the request. It binds 127.0.0.1 only. Nothing in it is real.
 *
 * Run:   java stubs/gateway/PayGateway.java <port> [dataFile]     (dataFile: stubs/gateway/merchants.txt)
 * App:   the "PayGate" key of the "Settings" preferences = "http://127.0.0.1:<port>/".
 * Tests: PayGateway gw = PayGateway.start(0, null);  // port 0 = any free port, null = the default file
 *        gw.baseUrl()   "http://127.0.0.1:<port>/"
 *        gw.orders()    copies of the orders, oldest first, each a map with the <record> keys below
 *        gw.receipts()  copies of the receipts sent, each a map: merchantId, payRef, email, countryCode, mobile
 *        gw.settle(id)  the day's settlement: paid orders (Accepted, Accepted_Adj) of merchant id
 *                       (all merchants when null) get settle=T; returns how many
 *        gw.stop()
 *
 * Data file: "key=value" lines, '#' comments. Keys before the first merchantId line are settings
 * (latestVersion, minVersion); each "merchantId=" line starts a merchant block with the keys user,
 * password, name, currCode (ISO 4217 numeric), payMethods (comma list), mdrRate (percent), fixedFee,
 * fixedSurcharge (T: the surcharge is always on, F: the settings switch decides),
 * hideSurcharge (T/F), partnerLogo, operatorId (operator token), refundVisa, refundMaster,
 * refundAmex, refundJcb (T/F), secret (secure-hash secret, may be empty), apiId, apiPassword.
 *
 * Every path is relative to the base URL; requests are POST with a form body unless said otherwise.
 * Query-string replies are "key=value&..." with values sent unencoded (the stand-in keeps '&', '=',
 * '%' and '+' out of them). Times: txTime/TxTime "yyyy-MM-dd HH:mm:ss.0", orderDate and the date
 * filters "ddMMyyyyHHmmss". Amounts in replies have two decimals.
 *
 * login        merchantId, userId, password
 *   -> successcode=0&merchantId&merName&currCode&payMethodList&rawRate&rawFixed&fixedSurcharge&hideSurcharge
 *      &partnerLogo&operatorId&visaRefund&masterRefund&amexRefund&jcbRefund
 *   -> successcode=1&errMsg=Invalid merchant ID | Invalid login name | Invalid password
 * payment      card: merchantId, currCode, amount, payType (N sale -> Accepted, H authorize ->
 *              Authorized), orderRef, remark, secureHash, operatorId, and either reader data
 *              (encryptMode IPOS|modelMS22x|ACR, encryptAlgo, encryptedData; README) or a keyed
 *              card (pMethod, cardNo, epMonth, epYear, cardHolder). With a merchant secret, secureHash
 *              must be sha1Hex(merchantId|orderRef|currCode|amount|payType|secret).
 *   -> successcode=0&Ref&PayRef&Amt&Cur&Holder&Ord&AuthId&TxTime&MaskedCardNo&epMonth&epYear&PayMethod&errMsg=
 *   -> successcode=-1&PayRef=&errMsg=...  refused before processing, no order (unknown merchant,
 *      secure hash, amount, currency, pay type, unreadable card data, Luhn digit, card type)
 *   -> successcode=1&PayRef&errMsg=Card expired   declined by the issuer, order kept as Rejected
 *              wallet (pMethod ALIPAYOFFL|ALIPAYCNOFFL|ALIPAYHKOFFL|WECHATOFFL): merchantId, currCode,
 *              amount, merRequestAmt, surcharge, orderRef, payType (N only), cardNo = the customer's
 *              auth code (WeChat: 18 digits starting 10-15; Alipay: 16-24 digits starting 25-30),
 *              operatorId. No secure hash.
 *   -> successcode=0&Ref&PayRef&Amt&Cur&TxTime&PayMethod&AuthId&errMsg=
 *   -> successcode=1&Ref&PayRef&Amt&Cur&TxTime&errMsg=<code> with code AUTH_CODE_INVALID, NOAUTH
 *      (wallet not taken), EXCHANGE_AMOUNT_OR_CURRENCY_ERROR, INVALID_PARAMETER; PARAM_ERROR for an
 *      unknown merchant (no order kept, PayRef empty). Refused orders are kept as Rejected.
 * qrPay        GET  merchantId, payType, currCode, amount, orderRef (+ payMethod, lang, ...): opens the
 *              order (status Pending) and shows an HTML form with its amount.
 *              POST the form: those fields + cardNo, cardHolder, epMonth, epYear, action=pay|reject.
 *              pay checks the card like payment (a bad card rejects the order); reject rejects it.
 * orderQuery   merchantId, orderRef, loginId (API id), password (API password), actionType=Query, amount
 *   -> <?xml version="1.0" encoding="ISO-8859-1"?><records><record>...</record></records> for the
 *      latest order with that orderRef (<records></records> when none)
 * orderList    merchantId, loginId, password, orderStatus (comma list; empty or All = any; Refunded
 *              also matches PartialRefunded), startDate, endDate, payRef, orderRef, sortOrder
 *              (desc default | asc), pageNo (from 1), pageRecords (default: all)
 *   -> <?xml version="1.0" encoding="UTF-8"?><records><totalCount>n</totalCount><record>...</record>...</records>
 *      totalCount counts every match, the records are the page asked for.
 *   Both XML replies answer a wrong API id or password with the plain text "Invalid login name" or
 *   "Invalid password". <records> and <record> only contain elements; each <record> holds:
 *      MerchantId, ref (merchant's orderRef), payRef, orderStatus, successcode (0 paid, 1 otherwise),
 *      amt, refundedAmt, cur, surcharge, payType, payMethod, panFirst4, panLast4, cardHolder, authId,
 *      txTime, orderDate, operatorId, remark, settle (T/F), errMsg
 * orderAction  merchantId, payRef, loginId, password, actionType, amount
 *              Void: Accepted/Accepted_Adj not settled, or Authorized -> Voided
 *              Capture (amount <= authorized): Authorized -> Accepted, or Accepted_Adj for less
 *              OnlineRefund (amount = amt) / OnlinePartialRefund (0 < amount < amt): settled
 *              Accepted, or Accepted_Adj, card type with its refund flag T (wallets always)
 *              -> Refunded / PartialRefunded
 *   -> resultCode=0&orderStatus&payRef&amt    | resultCode=1&errMsg=...
 * sendReceipt  merchantId, payRef, loginId, password, and email or countryCode + mobile
 *   -> resultCode=0&errMsg=Receipt sent to ... | resultCode=1&errMsg=...
 * version      version, type -> "F" below minVersion, "T" below latestVersion, "" otherwise
 * logo/<code>  GET -> PNG placeholder (one solid block) for a merchant's partnerLogo code; 404 else
 * settle       [merchantId] -> settled=<count>   (the daily settlement, as settle(id))
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayGateway {
    private static final String DEFAULT_DATA = "stubs/gateway/merchants.txt";
    private static final DateTimeFormatter TX_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'.0'");
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("ddMMyyyyHHmmss");
    private static final List<String> WALLETS = List.of("ALIPAYOFFL", "ALIPAYCNOFFL", "ALIPAYHKOFFL", "WECHATOFFL");
    /** The stand-in readers' keys (README, card data of the reader stand-ins): encryptMode -> key. */
    private static final Map<String, String> READER_KEYS = Map.of(
            "IPOS", "IPOS-STANDIN-DESEDE-KEY!", "modelMS22x", "MS22X-STANDIN-DESEDE-KEY", "ACR", "ACR31-AES128-KEY");

    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Map<String, String>> merchants = new LinkedHashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> receipts = new ArrayList<>();
    private long nextPayRef = 5000001;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        PayGateway gw = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Payment gateway stand-in at " + gw.baseUrl() + " (" + gw.merchants.size() + " merchants)");
    }

    public static PayGateway start(int port, File data) throws IOException {
        PayGateway gw = new PayGateway();
        gw.load(data != null ? data : new File(DEFAULT_DATA));
        gw.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        gw.server.createContext("/", gw::handle);
        gw.server.start();
        return gw;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> o : orders) copy.add(new LinkedHashMap<>(o));
        return copy;
    }

    public synchronized List<Map<String, String>> receipts() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : receipts) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    /** The daily settlement: paid orders (of one merchant, or all when null) become settled. */
    public synchronized int settle(String merchantId) {
        int n = 0;
        for (Map<String, String> o : orders) {
            if ((merchantId == null || o.get("MerchantId").equals(merchantId))
                    && o.get("orderStatus").startsWith("Accepted") && o.get("settle").equals("F")) {
                o.put("settle", "T");
                n++;
            }
        }
        return n;
    }

    private void load(File f) throws IOException {
        Map<String, String> block = settings;
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            if (eq < 0) throw new IOException(f + ": not key=value: " + line);
            String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            if (key.equals("merchantId")) merchants.put(value, block = new HashMap<>());
            block.put(key, value);
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if (post) p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String type = "text/plain; charset=UTF-8";
        int code = 200;
        byte[] body;
        synchronized (this) {
            String text = null;
            try {
                switch (path) {
                    case "login": text = login(p); break;
                    case "payment": text = payment(p); break;
                    case "orderQuery": text = orderQuery(p); type = "text/xml; charset=ISO-8859-1"; break;
                    case "orderList": text = orderList(p); type = "text/xml; charset=UTF-8"; break;
                    case "orderAction": text = orderAction(p); break;
                    case "sendReceipt": text = sendReceipt(p); break;
                    case "version": text = version(p.getOrDefault("version", "")); break;
                    case "settle": text = "settled=" + settle(p.get("merchantId")); break;
                    case "qrPay": text = post ? qrPayPost(p) : qrPayPage(p); type = "text/html; charset=UTF-8"; break;
                    default: break;
                }
            } catch (RuntimeException e) {
                text = "Bad request: " + e;
                code = 400;
            }
            if (text == null && path.startsWith("logo/") && hasLogo(path.substring(5))) {
                body = png(path.substring(5));
                type = "image/png";
            } else if (text == null) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                code = 404;
            } else {
                if (text.startsWith("Invalid") && type.startsWith("text/xml")) type = "text/plain; charset=UTF-8";
                body = text.getBytes(type.contains("ISO-8859-1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** "k=v&k=v" from alternating keys and values; values unencoded, with '&', '=', '%', '+' kept out. */
    private static String qs(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            String v = kv[i + 1] == null ? "" : kv[i + 1].replaceAll("[&=%+]", " ");
            sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(v);
        }
        return sb.toString();
    }

    // ---- login and version ---------------------------------------------------------------------

    private String login(Map<String, String> p) {
        Map<String, String> m = merchants.get(p.getOrDefault("merchantId", ""));
        if (m == null) return qs("successcode", "1", "errMsg", "Invalid merchant ID");
        if (!m.get("user").equals(p.get("userId"))) return qs("successcode", "1", "errMsg", "Invalid login name");
        if (!m.get("password").equals(p.get("password"))) return qs("successcode", "1", "errMsg", "Invalid password");
        return qs("successcode", "0", "merchantId", m.get("merchantId"), "merName", m.get("name"),
                "currCode", m.get("currCode"), "payMethodList", m.get("payMethods"), "rawRate", m.get("mdrRate"),
                "rawFixed", m.get("fixedFee"), "fixedSurcharge", m.get("fixedSurcharge"), "hideSurcharge", m.get("hideSurcharge"),
                "partnerLogo", m.get("partnerLogo"), "operatorId", m.get("operatorId"),
                "visaRefund", m.get("refundVisa"), "masterRefund", m.get("refundMaster"),
                "amexRefund", m.get("refundAmex"), "jcbRefund", m.get("refundJcb"));
    }

    private String version(String posted) {
        if (compareVersions(posted, settings.getOrDefault("minVersion", "0")) < 0) return "F";
        if (compareVersions(posted, settings.getOrDefault("latestVersion", "0")) < 0) return "T";
        return "";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- payments ------------------------------------------------------------------------------

    /** A card as the gateway reads it from the request: number, holder, expiry (4-digit year). */
    private static final class Card {
        String pan, holder = "", month, year, method;
    }

    private String payment(Map<String, String> p) {
        if (WALLETS.contains(p.getOrDefault("pMethod", ""))) return walletPayment(p);
        Map<String, String> m = merchants.get(p.getOrDefault("merchantId", ""));
        if (m == null) return refuse("Invalid merchant ID");
        String secret = m.getOrDefault("secret", "");
        if (!secret.isEmpty() && !sha1Hex(String.join("|", p.get("merchantId"), p.get("orderRef"), p.get("currCode"),
                p.get("amount"), p.get("payType"), secret)).equalsIgnoreCase(p.getOrDefault("secureHash", ""))) {
            return refuse("Invalid secure hash");
        }
        BigDecimal amount = amount(p.get("amount"));
        if (amount == null) return refuse("Invalid amount");
        if (!m.get("currCode").equals(p.get("currCode"))) return refuse("Invalid currency");
        if (!"N".equals(p.get("payType")) && !"H".equals(p.get("payType"))) return refuse("Invalid pay type");
        Card card;
        try {
            card = p.containsKey("encryptMode") ? readerCard(p) : keyedCard(p);
        } catch (Exception e) {
            return refuse("Invalid card data");
        }
        String problem = cardProblem(card, m);
        if (problem != null) return refuse(problem);
        Map<String, String> o = newOrder(m, p, amount, card.method, card.pan, card.holder);
        if (expired(card)) {
            reject(o, "Card expired");
            return qs("successcode", "1", "PayRef", o.get("payRef"), "errMsg", "Card expired");
        }
        pay(o, p.get("payType"));
        return qs("successcode", "0", "Ref", o.get("ref"), "PayRef", o.get("payRef"), "Amt", o.get("amt"),
                "Cur", o.get("cur"), "Holder", card.holder, "Ord", "B" + o.get("payRef"), "AuthId", o.get("authId"),
                "TxTime", o.get("txTime"), "MaskedCardNo", mask(card.pan), "epMonth", card.month,
                "epYear", card.year, "PayMethod", card.method, "errMsg", "");
    }

    private static String refuse(String errMsg) {
        return qs("successcode", "-1", "PayRef", "", "errMsg", errMsg);
    }

    private static Card keyedCard(Map<String, String> p) {
        Card c = new Card();
        c.pan = p.getOrDefault("cardNo", "").replace(" ", "");
        c.holder = p.getOrDefault("cardHolder", "");
        c.month = String.format("%02d", Integer.parseInt(p.get("epMonth")));
        int year = Integer.parseInt(p.get("epYear"));
        c.year = String.valueOf(year < 100 ? 2000 + year : year);
        c.method = p.get("pMethod");
        return c;
    }

    /** Decrypts the reader's card data (layouts and keys in the README) and reads its tracks. */
    private static Card readerCard(Map<String, String> p) throws Exception {
        String mode = p.get("encryptMode"), data = p.get("encryptedData");
        byte[] raw, cipherText;
        if (mode.equals("modelMS22x")) {
            raw = Base64.getMimeDecoder().decode(URLDecoder.decode(data, StandardCharsets.UTF_8));
        } else {
            raw = new byte[data.length() / 2];
            for (int i = 0; i < raw.length; i++) raw[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        if (mode.equals("ACR")) {
            cipherText = raw;
        } else {
            int n = ((raw[1] & 0xff) << 8) | (raw[2] & 0xff);
            cipherText = Arrays.copyOfRange(raw, 3, 3 + n);
        }
        String algo = p.get("encryptAlgo");
        byte[] key = READER_KEYS.get(mode).getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance(algo);
        SecretKeySpec spec = new SecretKeySpec(key, algo.substring(0, algo.indexOf('/')));
        if (algo.contains("CBC")) cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(new byte[16]));
        else cipher.init(Cipher.DECRYPT_MODE, spec);
        String tracks = new String(cipher.doFinal(cipherText), StandardCharsets.US_ASCII).replaceAll("\u0000+$", "");
        String track2 = tracks.substring(tracks.indexOf(';') + 1);
        int sep = track2.indexOf('=');
        Card c = new Card();
        c.pan = track2.substring(0, sep);
        c.year = "20" + track2.substring(sep + 1, sep + 3);
        c.month = track2.substring(sep + 3, sep + 5);
        String[] track1 = tracks.split("\\^");
        c.holder = track1.length > 2 ? track1[1].trim() : "";
        c.method = brand(c.pan);
        return c;
    }

    private static String cardProblem(Card c, Map<String, String> m) {
        if (!c.pan.matches("\\d{12,19}") || !luhn(c.pan)) return "Invalid card number";
        int month = Integer.parseInt(c.month);
        if (month < 1 || month > 12) return "Invalid expiry date";
        String brand = brand(c.pan);
        if (brand.isEmpty()) return "Card type not supported";
        if (!brand.equalsIgnoreCase(c.method)) return "Card number does not match pay method";
        if (!List.of(m.get("payMethods").split(",")).contains(brand)) return "Pay method not supported";
        return null;
    }

    private static boolean expired(Card c) {
        return YearMonth.of(Integer.parseInt(c.year), Integer.parseInt(c.month)).isBefore(YearMonth.now());
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String brand(String pan) {
        int two = Integer.parseInt(pan.substring(0, 2)), four = Integer.parseInt(pan.substring(0, 4));
        if (pan.startsWith("4")) return "VISA";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "Master";
        if (two == 34 || two == 37) return "AMEX";
        if (four >= 3528 && four <= 3589) return "JCB";
        if (two == 36 || two == 38 || (four >= 3000 && four <= 3059)) return "Diners";
        return "";
    }

    private static String mask(String pan) {
        return pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4);
    }

    private String walletPayment(Map<String, String> p) {
        Map<String, String> m = merchants.get(p.getOrDefault("merchantId", ""));
        String method = p.get("pMethod"), code = p.getOrDefault("cardNo", "");
        if (m == null) return qs("successcode", "1", "Ref", p.get("orderRef"), "PayRef", "", "errMsg", "PARAM_ERROR");
        BigDecimal amount = amount(p.get("amount"));
        Map<String, String> o = newOrder(m, p, amount == null ? BigDecimal.ZERO : amount, method, code, "");
        o.put("surcharge", money(amount(p.getOrDefault("surcharge", "0"))));
        String error = null;
        if (!List.of(m.get("payMethods").split(",")).contains(method)) error = "NOAUTH";
        else if (amount == null || !"N".equals(p.get("payType"))) error = "INVALID_PARAMETER";
        else if (!m.get("currCode").equals(p.get("currCode"))) error = "EXCHANGE_AMOUNT_OR_CURRENCY_ERROR";
        else if (!code.matches(method.equals("WECHATOFFL") ? "1[0-5]\\d{16}" : "(2[5-9]|30)\\d{14,22}")) error = "AUTH_CODE_INVALID";
        if (error != null) {
            reject(o, error);
            return qs("successcode", "1", "Ref", o.get("ref"), "PayRef", o.get("payRef"), "Amt", o.get("amt"),
                    "Cur", o.get("cur"), "TxTime", o.get("txTime"), "errMsg", error);
        }
        pay(o, "N");
        return qs("successcode", "0", "Ref", o.get("ref"), "PayRef", o.get("payRef"), "Amt", o.get("amt"),
                "Cur", o.get("cur"), "TxTime", o.get("txTime"), "PayMethod", method, "AuthId", o.get("authId"),
                "errMsg", "");
    }

    /** A new order (Pending until pay or reject, which set txTime) with the <record> keys, kept in the order list. */
    private Map<String, String> newOrder(Map<String, String> m, Map<String, String> p, BigDecimal amount,
                                         String method, String pan, String holder) {
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> o = new LinkedHashMap<>();
        o.put("MerchantId", m.get("merchantId"));
        o.put("ref", p.getOrDefault("orderRef", ""));
        o.put("payRef", String.valueOf(nextPayRef++));
        o.put("orderStatus", "Pending");
        o.put("successcode", "1");
        o.put("amt", money(amount));
        o.put("refundedAmt", "0.00");
        o.put("cur", m.get("currCode"));
        o.put("surcharge", "0.00");
        o.put("payType", p.getOrDefault("payType", "N"));
        o.put("payMethod", method == null ? "" : method);
        o.put("panFirst4", pan.length() >= 8 ? pan.substring(0, 4) : "");
        o.put("panLast4", pan.length() >= 8 ? pan.substring(pan.length() - 4) : "");
        o.put("cardHolder", holder);
        o.put("authId", "");
        o.put("txTime", now.format(TX_TIME));
        o.put("orderDate", now.format(ORDER_DATE));
        o.put("operatorId", p.getOrDefault("operatorId", ""));
        o.put("remark", p.getOrDefault("remark", ""));
        o.put("settle", "F");
        o.put("errMsg", "");
        orders.add(o);
        return o;
    }

    private static void pay(Map<String, String> o, String payType) {
        o.put("txTime", LocalDateTime.now().format(TX_TIME));
        o.put("orderStatus", "H".equals(payType) ? "Authorized" : "Accepted");
        o.put("successcode", "0");
        o.put("authId", String.format("%06d", Long.parseLong(o.get("payRef")) * 7919 % 1000000));
    }

    private static void reject(Map<String, String> o, String errMsg) {
        o.put("txTime", LocalDateTime.now().format(TX_TIME));
        o.put("orderStatus", "Rejected");
        o.put("errMsg", errMsg);
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal a) {
        return a == null ? "0.00" : a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String sha1Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- hosted QR payment page ----------------------------------------------------------------

    /** The QR order of merchantId + orderRef, opened as Pending by the customer's first visit. */
    private Map<String, String> qrOrder(Map<String, String> p) {
        Map<String, String> m = merchants.get(p.getOrDefault("merchantId", ""));
        BigDecimal amount = amount(p.getOrDefault("amount", ""));
        if (m == null || amount == null || !m.get("currCode").equals(p.get("currCode"))) return null;
        Map<String, String> o = latest(m.get("merchantId"), p.getOrDefault("orderRef", ""));
        return o != null ? o : newOrder(m, p, amount, "", "", "");
    }

    private String qrPayPage(Map<String, String> p) {
        Map<String, String> o = qrOrder(p);
        if (o == null) return page("Unknown merchant, currency or amount.");
        if (!o.get("orderStatus").equals("Pending")) return page("Order " + esc(o.get("ref")) + " is " + o.get("orderStatus") + ".");
        StringBuilder f = new StringBuilder("<p>" + esc(merchants.get(o.get("MerchantId")).get("name")) + "<br>Order "
                + esc(o.get("ref")) + "<br>Amount " + o.get("amt") + " (" + o.get("cur") + ")</p>\n<form method=\"post\" action=\"qrPay\">\n");
        for (String k : List.of("merchantId", "orderRef", "amount", "currCode", "payType")) {
            f.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(p.getOrDefault(k, ""))).append("\">\n");
        }
        f.append("Card number <input name=\"cardNo\"><br>Card holder <input name=\"cardHolder\"><br>\n")
                .append("Expiry month <input name=\"epMonth\" size=\"2\"> year <input name=\"epYear\" size=\"4\"><br>\n")
                .append("<button name=\"action\" value=\"pay\">Pay</button> <button name=\"action\" value=\"reject\">Reject</button>\n</form>");
        return page(f.toString());
    }

    private String qrPayPost(Map<String, String> p) {
        Map<String, String> o = qrOrder(p);
        if (o == null) return page("Unknown merchant, currency or amount.");
        if (!o.get("orderStatus").equals("Pending")) return page("Order " + esc(o.get("ref")) + " is " + o.get("orderStatus") + ".");
        if (!"pay".equals(p.get("action"))) {
            reject(o, "Rejected by customer");
            return page("Payment rejected.");
        }
        String problem;
        Card card = null;
        try {
            card = keyedCard(p);
            card.method = brand(card.pan);
            problem = cardProblem(card, merchants.get(o.get("MerchantId")));
        } catch (RuntimeException e) {
            problem = "Invalid card data";
        }
        if (problem == null) {
            o.putAll(Map.of("payMethod", card.method, "cardHolder", card.holder,
                    "panFirst4", card.pan.substring(0, 4), "panLast4", card.pan.substring(card.pan.length() - 4)));
            if (expired(card)) problem = "Card expired";
        }
        if (problem != null) {
            reject(o, problem);
            return page("Payment rejected: " + problem + ".");
        }
        pay(o, o.get("payType"));
        return page("Payment " + o.get("orderStatus").toLowerCase() + ". Payment reference " + o.get("payRef") + ".");
    }

    private static String page(String body) {
        return "<!DOCTYPE html>\n<html><head><title>Payment</title></head><body>\n" + body + "\n</body></html>\n";
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '&' || c == '<' || c == '>' || c == '"' || c > 126) sb.append("&#").append((int) c).append(';');
            else sb.append(c);
        }
        return sb.toString();
    }

    // ---- order query, list, actions, receipts --------------------------------------------------

    /** null when the API id and password are the merchant's, else the plain-text refusal. */
    private String apiRefusal(Map<String, String> p) {
        Map<String, String> m = merchants.get(p.getOrDefault("merchantId", ""));
        if (m == null || !m.get("apiId").equals(p.get("loginId"))) return "Invalid login name";
        if (!m.get("apiPassword").equals(p.get("password"))) return "Invalid password";
        return null;
    }

    private Map<String, String> latest(String merchantId, String orderRef) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> o = orders.get(i);
            if (o.get("MerchantId").equals(merchantId) && o.get("ref").equals(orderRef)) return o;
        }
        return null;
    }

    private static String recordXml(Map<String, String> o) {
        StringBuilder sb = new StringBuilder("<record>");
        o.forEach((k, v) -> sb.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>'));
        return sb.append("</record>\n").toString();
    }

    private String orderQuery(Map<String, String> p) {
        String refusal = apiRefusal(p);
        if (refusal != null) return refusal;
        Map<String, String> o = latest(p.get("merchantId"), p.getOrDefault("orderRef", ""));
        return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<records>\n" + (o == null ? "" : recordXml(o)) + "</records>\n";
    }

    private String orderList(Map<String, String> p) {
        String refusal = apiRefusal(p);
        if (refusal != null) return refusal;
        String statuses = p.getOrDefault("orderStatus", "");
        LocalDateTime from = date(p.get("startDate")), to = date(p.get("endDate"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> o : orders) {
            LocalDateTime at = LocalDateTime.parse(o.get("orderDate"), ORDER_DATE);
            if (o.get("MerchantId").equals(p.get("merchantId"))
                    && (statuses.isEmpty() || statuses.equalsIgnoreCase("All") || statusMatches(o.get("orderStatus"), statuses))
                    && (from == null || !at.isBefore(from)) && (to == null || !at.isAfter(to))
                    && (p.getOrDefault("payRef", "").isEmpty() || o.get("payRef").equals(p.get("payRef")))
                    && (p.getOrDefault("orderRef", "").isEmpty() || o.get("ref").equals(p.get("orderRef")))) {
                found.add(o);
            }
        }
        Comparator<Map<String, String>> byPayRef = Comparator.comparing(o -> Long.parseLong(o.get("payRef")));
        found.sort("asc".equalsIgnoreCase(p.get("sortOrder")) ? byPayRef : byPayRef.reversed());
        int size = p.containsKey("pageRecords") ? Math.max(1, Integer.parseInt(p.get("pageRecords"))) : Math.max(1, found.size());
        int page = p.containsKey("pageNo") ? Math.max(1, Integer.parseInt(p.get("pageNo"))) : 1;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records>\n<totalCount>")
                .append(found.size()).append("</totalCount>\n");
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) sb.append(recordXml(found.get(i)));
        return sb.append("</records>\n").toString();
    }

    /** Whether a status is in the comma list; the word Refunded also finds PartialRefunded. */
    private static boolean statusMatches(String status, String list) {
        for (String s : list.split(",")) {
            if (status.equalsIgnoreCase(s.trim()) || (s.trim().equalsIgnoreCase("Refunded") && status.equals("PartialRefunded"))) return true;
        }
        return false;
    }

    private static LocalDateTime date(String s) {
        return s == null || s.isEmpty() ? null : LocalDateTime.parse(s, ORDER_DATE);
    }

    private String orderAction(Map<String, String> p) {
        String refusal = apiRefusal(p);
        if (refusal != null) return qs("resultCode", "1", "errMsg", refusal);
        Map<String, String> o = null;
        for (Map<String, String> each : orders) {
            if (each.get("MerchantId").equals(p.get("merchantId")) && each.get("payRef").equals(p.get("payRef"))) o = each;
        }
        if (o == null) return qs("resultCode", "1", "errMsg", "Order not found");
        String action = p.getOrDefault("actionType", ""), status = o.get("orderStatus");
        boolean settled = o.get("settle").equals("T");
        BigDecimal amount = amount(p.getOrDefault("amount", "")), original = new BigDecimal(o.get("amt"));
        String error = null;
        switch (action) {
            case "Void":
                if (status.equals("Authorized") || (status.startsWith("Accepted") && !settled)) o.put("orderStatus", "Voided");
                else error = "Order cannot be voided";
                break;
            case "Capture":
                if (!status.equals("Authorized")) error = "Order is not authorized";
                else if (amount == null || amount.compareTo(original) > 0) error = "Invalid amount";
                else {
                    o.put("orderStatus", amount.compareTo(original) == 0 ? "Accepted" : "Accepted_Adj");
                    o.put("amt", money(amount));
                }
                break;
            case "OnlineRefund":
            case "OnlinePartialRefund":
                boolean full = action.equals("OnlineRefund");
                if (!(status.equals("Accepted") && settled) && !status.equals("Accepted_Adj")) error = "Order cannot be refunded";
                else if (!refundAllowed(o)) error = "Refund not supported for " + o.get("payMethod");
                else if (amount == null || (full ? amount.compareTo(original) != 0 : amount.compareTo(original) >= 0)) error = "Invalid amount";
                else {
                    o.put("orderStatus", full ? "Refunded" : "PartialRefunded");
                    o.put("refundedAmt", money(amount));
                }
                break;
            default:
                error = "Invalid action type";
        }
        if (error != null) return qs("resultCode", "1", "errMsg", error);
        return qs("resultCode", "0", "orderStatus", o.get("orderStatus"), "payRef", o.get("payRef"), "amt", o.get("amt"));
    }

    private boolean refundAllowed(Map<String, String> o) {
        String method = o.get("payMethod");
        if (WALLETS.contains(method)) return true;
        String flag = Map.of("VISA", "refundVisa", "Master", "refundMaster", "AMEX", "refundAmex", "JCB", "refundJcb")
                .getOrDefault(method, "");
        return "T".equalsIgnoreCase(merchants.get(o.get("MerchantId")).getOrDefault(flag, "F"));
    }

    private String sendReceipt(Map<String, String> p) {
        String refusal = apiRefusal(p);
        if (refusal != null) return qs("resultCode", "1", "errMsg", refusal);
        boolean known = false;
        for (Map<String, String> o : orders) {
            known |= o.get("MerchantId").equals(p.get("merchantId")) && o.get("payRef").equals(p.get("payRef"));
        }
        if (!known) return qs("resultCode", "1", "errMsg", "Order not found");
        String email = p.getOrDefault("email", "").trim(), country = p.getOrDefault("countryCode", "").trim().replace("+", "");
        String mobile = p.getOrDefault("mobile", "").trim(), to;
        if (!email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return qs("resultCode", "1", "errMsg", "Invalid email address");
            to = email;
        } else if (country.matches("\\d{1,4}") && mobile.matches("\\d{6,15}")) {
            to = country + " " + mobile;
        } else {
            return qs("resultCode", "1", "errMsg", "Invalid mobile number");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("merchantId", p.get("merchantId"));
        r.put("payRef", p.get("payRef"));
        r.put("email", email);
        r.put("countryCode", email.isEmpty() ? country : "");
        r.put("mobile", email.isEmpty() ? mobile : "");
        receipts.add(r);
        return qs("resultCode", "0", "errMsg", "Receipt sent to " + to);
    }

    // ---- partner logo --------------------------------------------------------------------------

    private boolean hasLogo(String code) {
        for (Map<String, String> m : merchants.values()) if (code.equals(m.get("partnerLogo"))) return true;
        return false;
    }

    /** A 160x48 PNG filled with one colour taken from the code, written with java.util.zip. */
    private static byte[] png(String code) throws IOException {
        int w = 160, h = 48, rgb = 0x204080 + (code.hashCode() & 0x3f3f3f);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
