/*
 * Builds a printable HTML statement of one account's transactions between two dates, shows it in a
 * WebView and sends it to the Android print service on A4 paper. onCreate reads the dates, account
 * id and account name from the intent extras into fields, then FillWebView asks CreatHTMLFile for
 * the page. That method reads the sum of all earlier amounts as an opening balance, then each
 * transaction in the range in date and id order, carrying a running balance down the rows. The
 * print button hands the WebView to createWebPagePrint, and onResume later reports how the stored
 * print job ended.
 */
package com.valmelin.myassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.ParseException;

public class PrintPreview extends AppCompatActivity {
    DBHelper db ;
    Bundle bundle = null;
    ratheesh nrm;

    String acid;
    String acname;
    String bDt;
    String fDt;
    /**
     * Open, TInc, TExp and Clos stay empty until CreatHTMLFile runs; it writes the opening and
     * total figures into them as text, with Open and Clos followed by In or Ex.
     */
    String Open="";
    String TInc="";
    String TExp = "";
    String Clos="";
    Double ClosD = 0.0;
    WebView mWebView = null;
    /**
     * Kept after printing so onResume can check whether the job finished; null means no job is
     * being watched.
     */
    PrintJob printJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_preview);

        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
        // The database file name comes from the Datapath preference, falling back to MYASSIDATA.db
        // when it was never set.
        String path= sf.getString("Datapath","MYASSIDATA.db");

        db = new DBHelper(this,path);
        nrm = new ratheesh();

        bundle=getIntent().getExtras();
        // Without extras there are no dates or account to report, so the page stays empty and the
        // print button gets no listener.
        if(bundle== null) return;

        bDt = bundle.getString("sDate");
        fDt = bundle.getString("eDate");
        acid=bundle.getString("AcId");
        acname=bundle.getString("AcName");

        // The fields above must be set first, because CreatHTMLFile reads acname, bDt and fDt
        // directly for the caption.
        FillWebView();

        View fab = findViewById(R.id.printBtn);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The view is looked up again by id; it is the same WebView that FillWebView loaded,
            // so the generated statement is what gets printed.
            WebView localWebView = findViewById(R.id.wbv);
            createWebPagePrint(localWebView);
            }
        });
    }

    /**
     * The adapter lays out whatever the WebView currently shows, so the page must be loaded before
     * this runs; the returned job is saved in printJob for onResume.
     */
    public void createWebPagePrint(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager =
                (PrintManager)this.getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = "Document";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        printJob = printManager.print(jobName, printAdapter, builder.build());
    }

    /**
     * The job runs on after the print dialog closes, so its end is told when this screen shows
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (printJob == null) return;
        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(),R.string.print_complete,Toast.LENGTH_LONG).show();
            // Clearing the job after reporting keeps the toast from repeating on later resumes; a
            // job still queued or printing is left for the next resume to check.
            printJob = null;
        }else if(printJob.isFailed()){
            Toast.makeText(getApplicationContext(),R.string.print_failed,Toast.LENGTH_LONG).show();
            printJob = null;
        }
    }

    private void FillWebView() {
        mWebView = findViewById(R.id.wbv);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Wide viewport with overview mode scales the full-width table to fit the screen on load,
        // and built-in zoom lets the user enlarge it.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        String view = null;
        try {
            view = CreatHTMLFile(bDt,fDt,acid);
            // A null base URL loads the string as a standalone document with no relative
            // resources.
            mWebView.loadDataWithBaseURL(null,view,"text/html","UTF-8",null);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mWebView.requestFocus();
    }

    /**
     * Returns the whole document as one string: caption, header row, an opening balance row, one
     * row per transaction with its running balance, a total row and a footer. Negative amounts are
     * expenses and positive ones income, and every balance cell shows the absolute value followed
     * by Ex or In.
     */
    private String CreatHTMLFile(String d1, String d2, String ACId) throws ParseException {
        String htm ="<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <title>Document</title>\n" +
                "\n" +
                "    <style>\n" +
                "        table, th, td {\n" +
                "          border: 1px solid black;\n" +
                "          border-collapse: collapse;\n" +
                "          padding: 2px;\n" +
                "          padding-right: 5px;\n" +
                "        }\n" +
                "        </style>\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "    <table style=\"width:100%\">\n" ;

        // The caption uses the bDt and fDt fields rather than d1 and d2; FillWebView passes those
        // same fields, so they match.
        htm = htm + "<caption style=\"font-size: 20px;font-weight: bold;\">Accounts of " + acname + " from " + nrm.SqlToIndianFormat(bDt) + " to " + nrm.SqlToIndianFormat(fDt) + " <br></caption>\n";

        // The header row is left without its closing tag; each data row below starts with </tr> to
        // close the row before it.
        htm = htm +
                "        <tr>\n" +
                "          <th>Date</th>\n" +
                "          <th>Narration</th>\n" +
                "          <th>Income</th>\n" +
                "          <th>Expense</th>\n" +
                "          <th>Balance</th>\n" ;

        Cursor rs;
        // The pattern #.00 always prints two decimals and has no required integer digit, so 1234.5
        // becomes 1234.50 and 0 becomes .00.
        DecimalFormat formatter = new DecimalFormat("#.00");

        Double Opn = 0.0;
        Double Totaloss = 0.0;
        Double TotIncome = 0.0;
        Double TotExpense = 0.0;
        Double TotLoss = 0.0;
        Double TotCloss = 0.0;

        //Opening balance
        rs = db.CreateRs("Select Sum(Amount) as amount from Tran where tDate <'" + sqlText(d1) + "' and AccountID='" + sqlText(ACId) + "'");
        // An aggregate without GROUP BY returns exactly one row, so this loop runs once; with no
        // earlier transactions the sum is NULL, which getDouble reads as 0.
        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            Double amount = rs.getDouble(0);

            Double dInc = 0.0;
            Double dExp = 0.0;
            // Example: earlier amounts summing to -150 give Open = 150.0 Ex, dExp = 150 and a
            // balance cell of 150.00 Ex; a sum of exactly 0 counts as income.
            if (amount < 0) {
                Open = amount * -1 + " Ex";
                dExp = amount * -1;

            } else {
                Open = amount + " In";
                dInc = amount;
            }

            Opn = Opn + amount;
            // Totaloss carries the running balance into the transaction loop, starting from this
            // opening figure, while Opn keeps the opening figure alone for the closing total.
            Totaloss = Totaloss + amount;
            String strclos;
            if (amount < 0){
                strclos = formatter.format(amount*-1) + " Ex";
            }else{
                strclos = formatter.format(amount) + " In";
            }

            htm = htm + "</tr>\n" +
                    "        <tr>\n" +
                    "          <td colspan=\"2\">Opening Balance</td>\n" +
                    "          <td style=text-align:right>"+ formatter.format(dInc) +"</td>\n" +
                    "          <td style=\"text-align:right\">"+ formatter.format(dExp) +"</td>\n" +
                    "          <td style=\"text-align:right\">"+ strclos +"</td>\n" +
                    "        </tr>\n" ;

            rs.moveToNext();
        }
        rs.close();

        // BETWEEN includes both end dates, and sorting by id after tDate fixes the order of
        // entries made on the same day.
        rs = db.CreateRs("Select * from Tran where tDate between '" + sqlText(d1) + "' and '" + sqlText(d2) + "' and AccountID='" + sqlText(ACId) + "' order by tDate,id");

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            // Select * is read by position: column 2 is shown as the date, 4 as the amount and 6
            // as the narration, so a change to Tran's column order shifts these cells.
            Double amount = rs.getDouble(4);
            Double dInc = 0.0;
            Double dExp = 0.0;
            if (amount < 0) {
                dExp = amount * -1;
                TotExpense = TotExpense + dExp;
            } else {
                dInc = amount;
                TotIncome = TotIncome + dInc;
            }

            // Continuing the example, an opening of -150 followed by +200 makes Totaloss 50 and
            // the row shows 50.00 In; a further -80 then shows 30.00 Ex.
            Totaloss = Totaloss + amount;

            String strclos;
            if (Totaloss < 0){
                strclos = formatter.format(Totaloss*-1) + " Ex";
            }else{
                strclos = formatter.format(Totaloss) + " In";
            }

            htm = htm + "</tr>\n" +
                    "        <tr>\n" +
                    "          <td>"+ nrm.SqlToIndianFormat(rs.getString(2)) +"</td>\n" +
                    "          <td>"+ rs.getString(6) +"</td>\n" +
                    "          <td style=text-align:right>" + formatter.format(dInc) + "</td>\n" +
                    "          <td style=\"text-align:right\">" + formatter.format(dExp) + "</td>\n" +
                    "          <td style=\"text-align:right\">" + strclos + "</td>\n" +
                    "        </tr>\n";

            rs.moveToNext();
        }
        rs.close();
        // The helper is closed only after both cursors are finished, and nothing else on this
        // screen queries it afterwards.
        db.close();

        TInc = formatter.format(TotIncome);
        TExp = formatter.format(TotExpense);
        // Opn + TotIncome - TotExpense equals the final running balance; for the example, -150 +
        // 200 - 80 = -30, printed as 30.00 Ex. The Total row's income and expense cells leave out
        // the opening balance.
        Double closing = Opn + TotIncome - TotExpense;
        if(closing<0){
            Clos = formatter.format(closing*-1) + " Ex";
        }else{
            Clos = formatter.format(closing) + " In";
        }

        htm = htm+ "</tr>\n" +
                "        <tr>\n" +
                "          <td colspan=\"2\">Total</td>\n" +
                "          <td style=text-align:right>" + TInc + "</td>\n" +
                "          <td style=\"text-align:right\">" + TExp + "</td>\n" +
                "          <td style=\"text-align:right\">" + Clos + "</td>\n" +
                "        </tr>\n" ;

        htm = htm + "</table>\n" +
                "<footer style=\"margin:10px;background:LightGray;padding:10px;\">";
        htm = htm + "  <H3 style=\"color:red;padding:0px;margin:0px;\">MY ASSISTANT</H3>" +
                "  <p style=\"color:blue;padding:0px;margin:0px;\">A Personal Assistant Android App</p>" +
                "  <p style=\"color:black;margin:0px;\">Developed by Acme Apps, www.acmeapps.example</p>" +
                "</footer></body>\n" +
                "</html>";

        return htm;
    }

    // Quotes are doubled so the value stays inside the SQL string literal
    private static String sqlText(String value) {
        // A null value stays null, and string concatenation then writes the text null into the
        // query.
        return value == null ? null : value.replace("'", "''");
    }
}
