/*
 * Shows every flag with its localised name and average, sorted alphabetically or by correct rate
 * through two radio buttons. showFlagList builds the first 50 rows at once and sets a new adapter.
 * It then starts ListFlagsTask, which appends the remaining rows from a background thread while
 * the title-bar spinner shows. Each radio click rebuilds the adapter and starts a new task.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.logic.Flags;
import net.ixbera.android.nationalflags.logic.Utility;
import net.ixbera.android.nationalflags.model.FlagInfo;

public class FlagList extends Activity {
    private ImageTextArrayAdapter _adapter;
    private ListView _lvFlagList;
    private RadioButton _rbOrderByAlphabet;
    private RadioButton _rbOrderByRate;
    /**
     * Sort order, read by showFlagList and passed on to ListFlagsTask.
     */
    private boolean _isOrderByAlphabet = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        Utility.changeLocale();
        setContentView(R.layout.flaglist);
        TextView tvNavBar = (TextView) findViewById(R.id.tv_navbar);
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
            tvNavBar.setText(R.string.msg2_list);
        } else {
            tvNavBar.setText(R.string.msg_list);
        }
        // The spinner is turned off by ListFlagsTask's onPostExecute.
        setProgressBarIndeterminateVisibility(true);
        _lvFlagList = (ListView) findViewById(R.id.lv_flag_list);
        _rbOrderByAlphabet = (RadioButton) findViewById(R.id.rb_order_by_alphabet);
        _rbOrderByAlphabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _isOrderByAlphabet = true;
                showFlagList();
            }
        });
        _rbOrderByRate = (RadioButton) findViewById(R.id.rb_order_by_rate);
        _rbOrderByRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _isOrderByAlphabet = false;
                showFlagList();
            }
        });
        showFlagList();
    }

    private void showFlagList() {
        // Format pattern for the name string resource: "h###" in Japanese hiragana mode and "n###"
        // otherwise.
        String nameId;
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
            nameId = "h%03d";
        } else {
            nameId = "n%03d";
        }
        ArrayList<ImageTextArrayItem> items = new ArrayList<ImageTextArrayItem>();
        try {
            ArrayList<FlagInfo> flagList;
            if (_isOrderByAlphabet) {
                flagList = Flags.getFlagList(Flags.ListOrder.OrderByAlphabet);
            } else {
                flagList = Flags.getFlagList(Flags.ListOrder.OrderByCorrectRate);
            }
            // Only entries 0 to 49 are built here; ListFlagsTask adds entries from index 50
            // onward.
            for (int i = 0; i < 50; i++) {
                int id = flagList.get(i).getFlagId();
                // Each row holds the localised name, the average as decimal text and the "f###"
                // flag drawable.
                items.add(new ImageTextArrayItem(getResources().getString(
                        getResources().getIdentifier(
                                String.format(nameId, id), "string",
                                getPackageName())), String.format(
                        "%d", Flags.getFlagInfo(id).getAverage()), getResources().getIdentifier(
                        String.format("f%03d", id), "drawable", getPackageName())));
            }
            _adapter = new ImageTextArrayAdapter(this, R.layout.image_text_list, items);
            _lvFlagList.setAdapter(_adapter);
            // The task receives this same adapter, so its rows are appended after the first 50.
            ListFlagsTask lft = new ListFlagsTask(FlagList.this, _adapter);
            lft.execute(_isOrderByAlphabet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
