/*
 * Binds TransactionRecord objects to list rows and decides, per row, whether an action button
 * offers refund, void or capture. The four scheme flags given to the constructor drive
 * isRefundable, which getView consults for settled and adjusted rows, keyed by each record's
 * authCode. getView reuses recycled rows through ViewHolder, so every path must set the button's
 * visibility, or a recycled row would keep the previous record's button. showActivity lets a
 * caller hosted in an ActivityGroup replace the screen with another activity's window.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class RecordAdapter extends ArrayAdapter<TransactionRecord> {
    Context context;
    int layoutResId;
    ArrayList<TransactionRecord> records;
    /**
     * Each flag allows refunds for its scheme when it equals "t" in any case; the constructor
     * overwrites these empty defaults, and a null passed in makes isRefundable throw when that
     * scheme is checked.
     */
    String visaEnabled = "";
    String amexEnabled = "";
    String masterEnabled = "";
    String jcbEnabled = "";

    /**
     * ArrayAdapter receives the same list object, so the row count it reports matches the list
     * getView reads by position.
     */
    public RecordAdapter(Context context, int resource, ArrayList<TransactionRecord> records, String visaEnabled, String amexEnabled, String masterEnabled, String jcbEnabled) {
        super(context, resource, records);
        this.context = context;
        this.layoutResId = resource;
        this.records = records;
        this.visaEnabled = visaEnabled;
        this.amexEnabled = amexEnabled;
        this.masterEnabled = masterEnabled;
        this.jcbEnabled = jcbEnabled;
    }

    // Card schemes depend on their "t" flag; offline wallet payments are always refundable
    public Boolean isRefundable(String payMethod){
        // Matching ignores case, so getView can pass the lowercased authCode; a null payMethod
        // throws NullPointerException. For example "amex" with amexEnabled "T" returns true, and
        // any unlisted method returns false.
        if(payMethod.equalsIgnoreCase("VISA"))
        {
            if(visaEnabled.equalsIgnoreCase("t"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if(payMethod.equalsIgnoreCase("Master") || payMethod.equalsIgnoreCase("MasterCard"))
        {
            if(masterEnabled.equalsIgnoreCase("t"))
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        else if(payMethod.equalsIgnoreCase("AMEX")) {
            if (amexEnabled.equalsIgnoreCase("t")) {
                return true;
            } else {
                return false;
            }
        }
        else if(payMethod.equalsIgnoreCase("JCB"))
        {
            if(jcbEnabled.equalsIgnoreCase("t"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if(payMethod.equalsIgnoreCase("WECHATOFFL") || payMethod.equalsIgnoreCase("ALIPAYCNOFFL") || payMethod.equalsIgnoreCase("ALIPAYOFFL"))
        {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * context must be an ActivityGroup, or the cast throws ClassCastException; the intent is
     * started under activityID by the group's LocalActivityManager, and its decor view becomes the
     * group's whole content view.
     */
    public void showActivity(String activityID, Intent i){
        ActivityGroup parentActivity = (ActivityGroup) context;
        Window window =parentActivity.getLocalActivityManager().startActivity(activityID,i);
        View view = window.getDecorView();
        ((Activity)context).setContentView(view);
    }



    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        // Only new rows are inflated and have their child views looked up, once, into a ViewHolder
        // kept in the row's tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.amount = (TextView) row.findViewById(R.id.amount);
            viewHolder.mref = (TextView) row.findViewById(R.id.mref);
            viewHolder.pref = (TextView) row.findViewById(R.id.pref);
            viewHolder.status = (TextView) row.findViewById(R.id.status);
            viewHolder.remark = (TextView) row.findViewById(R.id.remark);
            viewHolder.date = (TextView) row.findViewById(R.id.date);

            viewHolder.actionButton = (Button) row.findViewById(R.id.btnAction);
            viewHolder.currCode = (TextView) row.findViewById(R.id.currCode);
            row.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)row.getTag();
        }

        final TransactionRecord txRecord = records.get(pos);
        // The amount view receives pMethod and currCode receives txTime; the date view is filled
        // separately below from timestamp.
        viewHolder.amount.setText(txRecord.pMethod);
        viewHolder.currCode.setText(txRecord.txTime);
        viewHolder.mref.setText(txRecord.payRef);
        viewHolder.pref.setText(txRecord.orderRef);
        viewHolder.remark.setText(txRecord.description);
        // A null payType throws NullPointerException here.
        if(txRecord.payType.equalsIgnoreCase("Accepted")) {
            Log.d("OTTO", "RecordAdapter record.settle:" + txRecord.remark + ",record.payMethod:" + txRecord.authCode);
            // remark "T" in any case selects the refund path, while any other remark offers void;
            // authCode serves as the payment method and must not be null.
            if ("T".equalsIgnoreCase(txRecord.remark)) {
                if(isRefundable(txRecord.authCode.toLowerCase(Locale.US))){
                    viewHolder.actionButton.setText(R.string.refund);
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.btn_void);
                }
                else
                    viewHolder.actionButton.setVisibility(View.INVISIBLE);
            }
            else {
                // Offline WeChat and Alipay payments get no void button: GONE hides it and also
                // removes its layout space, though its text and background are still set.
                if(txRecord.authCode.equalsIgnoreCase("WECHATOFFL")||txRecord.authCode.equalsIgnoreCase("ALIPAYCNOFFL")||txRecord.authCode.equalsIgnoreCase("ALIPAYOFFL")){
                    viewHolder.actionButton.setText(R.string.void_);
                    viewHolder.actionButton.setVisibility(View.GONE);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.btn_void);
                }
                else
                {
                    viewHolder.actionButton.setText(R.string.void_);
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.setBackgroundResource(R.drawable.btn_void);
                }
            }
        }
        else if(txRecord.payType.equalsIgnoreCase("Authorized")) {
            // Authorized offline wallet payments likewise get no capture button, while other
            // methods show Capture.
            if(txRecord.authCode.equalsIgnoreCase("WECHATOFFL")||txRecord.authCode.equalsIgnoreCase("ALIPAYCNOFFL")||txRecord.authCode.equalsIgnoreCase("ALIPAYOFFL")) {
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.actionButton.setText(R.string.capture);
                viewHolder.actionButton.setBackgroundResource(R.drawable.btn_capture);
            }
            else
            {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setText(R.string.capture);
                viewHolder.actionButton.setBackgroundResource(R.drawable.btn_capture);
            }
        }
        else if(txRecord.payType.equalsIgnoreCase("Accepted_Adj")) {
            // Adjusted payments follow the same scheme rules as settled accepted ones, whatever
            // their remark.
            if(isRefundable(txRecord.authCode.toLowerCase(Locale.US))){
                viewHolder.actionButton.setText(R.string.refund);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setBackgroundResource(R.drawable.btn_void);
            }
            else
                viewHolder.actionButton.setVisibility(View.INVISIBLE);
        }
        else { // Rejected, or any other status: no action, even on a recycled row
            viewHolder.actionButton.setVisibility(View.INVISIBLE);
        }
        // The three known statuses show localized strings; any other payType is shown as it is.
        String status = "";
        if(txRecord.payType.equalsIgnoreCase("Authorized")) {
            status = context.getString(R.string.authorized);
        }
        else if(txRecord.getPayType().equalsIgnoreCase("Accepted")) {
            status = context.getString(R.string.accepted);
        }
        else if(txRecord.getPayType().equalsIgnoreCase("Accepted_Adj")) {
            status = context.getString(R.string.accepted_adj);
        }
        else {
            status = txRecord.payType;
        }
        viewHolder.status.setText(status);
        //get date
        String paddedTimestamp=txRecord.timestamp;
        // timestamp needs at least 14 characters, or substring throws
        // StringIndexOutOfBoundsException; the first 8 form the date, the next 6 the time.
        String date=paddedTimestamp.substring(0, 8);
        String timestamp=paddedTimestamp.substring(8, 14);

        StringBuilder dateBuilder =new StringBuilder(date);
        // The second insert at 5 counts the slash already added: "12345678" becomes "12/345678",
        // then "12/34/5678", and "901234" becomes "90:12:34" the same way.
        dateBuilder.insert(2, "/");
        dateBuilder.insert(5, "/");

        StringBuilder timestampBuilder =new StringBuilder(timestamp);
        timestampBuilder.insert(2, ":");
        timestampBuilder.insert(5, ":");
        String strDate=dateBuilder.toString()+"\n"+timestampBuilder.toString();
        viewHolder.date.setText(strDate);

        return row;
    }

    static class ViewHolder {
        TextView amount;
        TextView extraText;
        TextView mref;
        TextView pref;
        TextView status;
        ImageView logo;
        TextView date;
        TextView remark;
        Button actionButton;
        TextView currCode;
    }
}
