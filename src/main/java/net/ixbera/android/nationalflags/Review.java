/*
 * Shows a review of finished quiz questions, with every row built in code rather than in layout
 * XML. onCreate switches the locale, sets the navigation bar title from the hiragana setting and
 * genre, then calls showReviewList. showReviewList reads the list from Reviews and appends views
 * to the ll_review_list container. Each question becomes a heading, a top bar, four choice rows
 * and a bottom bar. Choice names and flag images are found by building resource names from numeric
 * ids, and script and genre are read from the shared Utility state.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.logic.Reviews;
import net.ixbera.android.nationalflags.logic.Utility;
import net.ixbera.android.nationalflags.model.ReviewInfo;

public class Review extends Activity {

    /**
     * Short aliases for the layout size constants, so the many LayoutParams constructions below
     * stay compact.
     */
    private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // locale
        Utility.changeLocale();

        setContentView(R.layout.review);

        TextView tvNavBar = (TextView) findViewById(R.id.tv_navbar);
        // Hiragana strings are used only when the locale is Japanese and hiragana mode is on;
        // genre 0 gets the name-to-flag title and any other genre the flag-to-name title.
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
            if (Utility.getGenreId() == 0) {
                tvNavBar.setText(R.string.msg2_name2flag);
            } else {
                tvNavBar.setText(R.string.msg2_flag2name);
            }
        } else {

            if (Utility.getGenreId() == 0) {
                tvNavBar.setText(R.string.msg_name2flag);
            } else {
                tvNavBar.setText(R.string.msg_flag2name);
            }
        }

        showReviewList();
    }

    /**
     * Appends one block of views per review entry, in list order, to ll_review_list; each
     * LayoutParams object is built once and passed to every matching addView call.
     */
    private void showReviewList() {

        LinearLayout llReviewList = (LinearLayout) findViewById(R.id.ll_review_list);
        // Margin presets: none for the bars and the first choice row, 1 pixel above each later
        // choice row, and 20 pixels above each question heading.
        LayoutParams lpFF0 = new LayoutParams(FP, FP);
        lpFF0.setMargins(0, 0, 0, 0);

        LayoutParams lpFF1 = new LayoutParams(FP, FP);
        lpFF1.setMargins(0, 1, 0, 0);

        LayoutParams lpFF20 = new LayoutParams(FP, FP);
        lpFF20.setMargins(0, 20, 0, 0);

        LayoutParams lpFW = new LayoutParams(FP, WC);

        LayoutParams lpWW = new LayoutParams(WC, WC);
        // Flag images get a fixed 100 by 67 dp box converted with the display density, for example
        // 150 by 100 pixels at density 1.5, because the cast truncates 100.5.
        lpWW.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        lpWW.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, getResources().getDisplayMetrics());
        lpWW.setMargins(5, 8, 5, 8);

        // The circle or cross mark is 60 by 50 dp and is positioned by its margins inside the
        // choice row's RelativeLayout, on top of the choice name.
        RelativeLayout.LayoutParams lpCircleCross = new RelativeLayout.LayoutParams(WC, WC);
        lpCircleCross.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                .getDisplayMetrics());
        lpCircleCross.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());
        // The margins here and on lpWW are raw pixels, while the width and height are converted
        // from dp.
        lpCircleCross.setMargins(220, 25, 5, 8);

        // Padding converted from dp; at density 1.5 this gives 4 and 15 pixels, since dipToPixel
        // truncates.
        int bottomPadding = dipToPixel(3);
        int rightPadding = dipToPixel(10);

        ArrayList<ReviewInfo> reviewList = Reviews.getReviewList();
        LinearLayout llTmp, llTmp1;
        TextView tvTmp, tvTmp1;
        ImageView ivTmp;
        RelativeLayout rlTmp;

        int resId, answerId, length = reviewList.size();
        for (int i = 0; i < length; i++) {

            // The heading name comes from the question id padded to three digits, so id 7 looks up
            // string h007 in hiragana mode or n007 otherwise.
            if (Utility.isJaJP() && Utility.isHiraganaMode()) {
                // hiragana
                resId = getResources().getIdentifier(String.format("h%03d", reviewList.get(i).getQuestionId()),
                        "string", getPackageName());

            } else {
                // plain names
                resId = getResources().getIdentifier(String.format("n%03d", reviewList.get(i).getQuestionId()),
                        "string", getPackageName());
            }

            tvTmp = new TextView(this);
            // Headings are numbered from 1 by position in the list, not by question id.
            tvTmp.setText(String.format("Q%d: %s", i + 1, getResources().getString(resId)));
            tvTmp.setTextColor(getResources().getColor(R.color.view_text));
            tvTmp.setPadding(0, 0, rightPadding, bottomPadding);
            llReviewList.addView(tvTmp, lpFF20);

            llTmp = new LinearLayout(this);
            llTmp.setOrientation(LinearLayout.HORIZONTAL);
            llTmp.setBackgroundResource(R.drawable.bg_top);
            llReviewList.addView(llTmp, lpFF0);

            // answer
            for (int j = 0; j < 4; j++) {

                // Exactly four choice rows are drawn per question; each row's flag is drawable
                // fNNN for its answer id, and its name follows the same h or n rule as the
                // heading.
                llTmp1 = new LinearLayout(this);
                llTmp1.setOrientation(LinearLayout.HORIZONTAL);
                llTmp1.setBackgroundResource(R.drawable.bg_body);

                answerId = reviewList.get(i).getAnswerId(j);
                resId = getResources().getIdentifier(String.format("f%03d", answerId), "drawable",
                        getPackageName());

                ivTmp = new ImageView(this);
                ivTmp.setImageResource(resId);
                llTmp1.addView(ivTmp, lpWW);

                rlTmp = new RelativeLayout(this);

                if (Utility.isJaJP() && Utility.isHiraganaMode()) {
                    resId = getResources().getIdentifier(String.format("h%03d", answerId), "string",
                            getPackageName()); // hiragana
                } else {
                    resId = getResources().getIdentifier(String.format("n%03d", answerId), "string",
                            getPackageName()); // plain names
                }

                tvTmp1 = new TextView(this);
                tvTmp1.setText(resId);
                tvTmp1.setTextColor(getResources().getColor(R.color.table_text));
                tvTmp1.setPadding(0, 0, rightPadding, bottomPadding);
                rlTmp.addView(tvTmp1, lpFW);

                // mark answered choices as correct or wrong
                if (reviewList.get(i).isAnswered(j)) {
                    // A mark appears only on choices the player answered: a circle when that
                    // choice's answer id equals the question id, otherwise a cross.
                    ivTmp = new ImageView(this);
                    if (reviewList.get(i).getQuestionId() == reviewList.get(i).getAnswerId(j)) {
                        ivTmp.setImageResource(R.drawable.circle);
                    } else {
                        ivTmp.setImageResource(R.drawable.cross);
                    }
                    rlTmp.addView(ivTmp, lpCircleCross);
                }

                llTmp1.addView(rlTmp, lpFF0);

                // Only the first choice row sits directly under the top bar; the rows after it get
                // the 1-pixel top margin.
                if (j == 0) {
                    llReviewList.addView(llTmp1, lpFF0);
                } else {
                    llReviewList.addView(llTmp1, lpFF1);
                }

            }

            // An empty row with the bottom background closes this question's block before the next
            // heading.
            llTmp1 = new LinearLayout(this);
            llTmp1.setOrientation(LinearLayout.HORIZONTAL);
            llTmp1.setBackgroundResource(R.drawable.bg_bottom);
            llReviewList.addView(llTmp1, lpFF0);

        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating toward zero; for
     * example, 3 dp at density 2.0 gives 6.
     */
    private int dipToPixel(int dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale);
    }

    /**
     * These lifecycle overrides only call through to Activity and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
