/*
 * Shows the quiz settings screen and writes each change straight through to Utility's static
 * settings. onCreate looks up the views, seeds the radio buttons, sound box and language spinner
 * from Utility, then attaches listeners that store each new choice. A language pick flows from the
 * spinner listener into setSelectedItem, which stores a Locale, relabels the screen through
 * setUIText and then calls Flags.setAlphabetOrder. Spinner positions, the restore chain in
 * onCreate and the label matching in setSelectedItem all depend on the same list order and the
 * same DISPLAY strings, so the three must be changed together.
 */
package net.ixbera.android.nationalflags;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import net.ixbera.android.nationalflags.logic.Flags;
import net.ixbera.android.nationalflags.logic.Utility;

/**
 * Keeps only view references and one flag of its own; each setting shown here is read from and
 * written to Utility, so the screen shows whatever Utility holds when it is created.
 */
public class Settings extends Activity {

    /**
     * Codes used by the restore chain in onCreate and, for most languages, passed to new Locale in
     * setSelectedItem. Most are bare language codes compared with getLanguage(); LOCALE_JA,
     * LOCALE_ZH_CN and LOCALE_ZH_TW carry a country and are compared with toString() instead.
     */
    private static final String LOCALE_CA = "ca";
    private static final String LOCALE_CS = "cs";
    private static final String LOCALE_DA = "da";
    private static final String LOCALE_DE = "de";
    private static final String LOCALE_EL = "el";
    private static final String LOCALE_EN = "en";
    private static final String LOCALE_ES = "es";
    private static final String LOCALE_FI = "fi";
    private static final String LOCALE_FR = "fr";
    private static final String LOCALE_GL = "gl";
    private static final String LOCALE_HU = "hu";
    private static final String LOCALE_IN = "in";
    private static final String LOCALE_IT = "it";
    private static final String LOCALE_JA = "ja_JP";
    private static final String LOCALE_KO = "ko";
    private static final String LOCALE_LT = "lt";
    private static final String LOCALE_NB = "nb";
    private static final String LOCALE_NL = "nl";
    private static final String LOCALE_PL = "pl";
    private static final String LOCALE_PT = "pt";
    private static final String LOCALE_RO = "ro";
    private static final String LOCALE_RU = "ru";
    private static final String LOCALE_SV = "sv";
    private static final String LOCALE_TR = "tr";
    private static final String LOCALE_UK = "uk";
    private static final String LOCALE_ZH_CN = "zh_CN";
    private static final String LOCALE_ZH_TW = "zh_TW";

    /**
     * Labels shown in the spinner; setSelectedItem also uses them as the keys that pick a Locale,
     * so each must stay distinct. DISPLAY_JA_K and DISPLAY_JA_H both lead to Locale.JAPAN and
     * differ only in the hiragana flag they leave set.
     */
    private static final String DISPLAY_CA = "Català";
    private static final String DISPLAY_CS = "Česky";
    private static final String DISPLAY_DA = "Dansk";
    private static final String DISPLAY_DE = "Deutsch";
    private static final String DISPLAY_EL = "Έλληνες";
    private static final String DISPLAY_EN = "English";
    private static final String DISPLAY_ES = "Español";
    private static final String DISPLAY_FI = "Suomalainen";
    private static final String DISPLAY_FR = "Française";
    private static final String DISPLAY_GL = "Galego";
    private static final String DISPLAY_HU = "Magyar";
    private static final String DISPLAY_IN = "Bahasa Indonesia";
    private static final String DISPLAY_IT = "Italiano";
    private static final String DISPLAY_JA_H = "日本語(ひらがな)";
    private static final String DISPLAY_JA_K = "日本語";
    private static final String DISPLAY_KO = "영어";
    private static final String DISPLAY_LT = "Lietuviškai";
    private static final String DISPLAY_NB = "Norsk";
    private static final String DISPLAY_NL = "Nederlands";
    private static final String DISPLAY_PL = "Polska";
    private static final String DISPLAY_PT = "Português";
    private static final String DISPLAY_RO = "Română";
    private static final String DISPLAY_RU = "Россию";
    private static final String DISPLAY_SV = "Svenska";
    private static final String DISPLAY_TR = "Türkçe";
    private static final String DISPLAY_UK = "Українська";
    private static final String DISPLAY_ZH_CN = "中文(簡体)";
    private static final String DISPLAY_ZH_TW = "中文(繁体)";

    /**
     * View references fetched once in onCreate; setUIText relabels them whenever the language
     * changes, so they must be assigned before its first call.
     */
    private TextView _tvPriority;
    private RadioButton _rbRandom;
    private RadioButton _rbDependOnRate;
    private TextView _tvRange;
    private RadioButton _rbUNMembersOnly;
    private RadioButton _rbOthers;
    private TextView _tvEtc;
    private CheckBox _cbSound;
    private Button _btnClearAllScore;
    /**
     * Set when the stored locale has no spinner entry. The Spinner then reports its first entry
     * on its own, and that report must not overwrite the stored locale.
     */
    private boolean _isUnlisted;

    /**
     * Order matters here: views are fetched before they are seeded, and setUIText runs last so the
     * labels follow the stored locale.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        _tvPriority = (TextView) findViewById(R.id.tv_priority);
        _rbRandom = (RadioButton) findViewById(R.id.rb_random);
        _rbDependOnRate = (RadioButton) findViewById(R.id.rb_depend_on_rate);
        _tvRange = (TextView) findViewById(R.id.tv_range);
        _rbUNMembersOnly = (RadioButton) findViewById(R.id.rb_un_members);
        _rbOthers = (RadioButton) findViewById(R.id.rb_others);
        _tvEtc = (TextView) findViewById(R.id.tv_etc);
        _cbSound = (CheckBox) findViewById(R.id.cb_sound);
        _btnClearAllScore = (Button) findViewById(R.id.btn_clear_all_score);

        // Each pair is seeded from one Utility flag as complements, so exactly one button of each
        // pair starts checked.
        _rbRandom.setChecked(Utility.isRandom());
        _rbDependOnRate.setChecked(!Utility.isRandom());
        _rbUNMembersOnly.setChecked(Utility.isUNMembersOnly());
        _rbOthers.setChecked(!Utility.isUNMembersOnly());

        _cbSound.setChecked(Utility.isSoundOn());

        // ラジオボタンの連動動作
        _rbRandom.setOnClickListener(new View.OnClickListener() {
            // Each listener writes the fixed value its button stands for, whatever the button's
            // state before the click; clicking an already checked button just writes the same
            // value again.
            public void onClick(View v) {
                Utility.setIsRandom(true);
            }
        });
        _rbDependOnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utility.setIsRandom(false);
            }
        });
        _rbUNMembersOnly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utility.setUNMembersOnly(true);
            }
        });
        _rbOthers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utility.setUNMembersOnly(false);
            }
        });

        // Flips the stored flag on each click instead of reading isChecked; the box and the flag
        // start equal from isSoundOn above, and each click changes both once, which keeps them in
        // step.
        _cbSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utility.toggleSoundState();
            }
        });

        // スピナーの設定
        ArrayAdapter<Lang> adapter = new ArrayAdapter<Lang>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The add order fixes the spinner positions 0 to 27 that the restore chain below selects:
        // Catalan is 0, the two Japanese entries 13 and 14, Traditional Chinese 27. Inserting an
        // entry shifts every later index.
        adapter.add(new Lang(LOCALE_CA, DISPLAY_CA));
        adapter.add(new Lang(LOCALE_CS, DISPLAY_CS));
        adapter.add(new Lang(LOCALE_DA, DISPLAY_DA));
        adapter.add(new Lang(LOCALE_DE, DISPLAY_DE));
        adapter.add(new Lang(LOCALE_EL, DISPLAY_EL));
        adapter.add(new Lang(LOCALE_EN, DISPLAY_EN));
        adapter.add(new Lang(LOCALE_ES, DISPLAY_ES));
        adapter.add(new Lang(LOCALE_FI, DISPLAY_FI));
        adapter.add(new Lang(LOCALE_FR, DISPLAY_FR));
        adapter.add(new Lang(LOCALE_GL, DISPLAY_GL));
        adapter.add(new Lang(LOCALE_HU, DISPLAY_HU));
        adapter.add(new Lang(LOCALE_IN, DISPLAY_IN));
        adapter.add(new Lang(LOCALE_IT, DISPLAY_IT));
        adapter.add(new Lang(LOCALE_JA, DISPLAY_JA_K));
        adapter.add(new Lang(LOCALE_JA, DISPLAY_JA_H));
        adapter.add(new Lang(LOCALE_KO, DISPLAY_KO));
        adapter.add(new Lang(LOCALE_LT, DISPLAY_LT));
        adapter.add(new Lang(LOCALE_NB, DISPLAY_NB));
        adapter.add(new Lang(LOCALE_NL, DISPLAY_NL));
        adapter.add(new Lang(LOCALE_PL, DISPLAY_PL));
        adapter.add(new Lang(LOCALE_PT, DISPLAY_PT));
        adapter.add(new Lang(LOCALE_RO, DISPLAY_RO));
        adapter.add(new Lang(LOCALE_RU, DISPLAY_RU));
        adapter.add(new Lang(LOCALE_SV, DISPLAY_SV));
        adapter.add(new Lang(LOCALE_TR, DISPLAY_TR));
        adapter.add(new Lang(LOCALE_UK, DISPLAY_UK));
        adapter.add(new Lang(LOCALE_ZH_CN, DISPLAY_ZH_CN));
        adapter.add(new Lang(LOCALE_ZH_TW, DISPLAY_ZH_TW));

        Spinner spinner = (Spinner) findViewById(R.id.s_locale);

        spinner.setAdapter(adapter);

        // Any selection, from the user or from the Spinner itself, ends in setSelectedItem, except
        // the one report skipped through _isUnlisted.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The flag is cleared on the first skip, so only that one report is dropped and
                // the user's next pick is stored normally.
                if (_isUnlisted) {
                    _isUnlisted = false;
                    return;
                }
                setSelectedItem(parent, position);
            }

            // 何も選択されなかった場合
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restore the spinner from the stored locale. If no branch matches, setSelection is not
        // called here and the Spinner's own report of its first entry is skipped.
        Locale locale = Utility.getLocale();
        // Worked case: a stored Locale.GERMAN has language "de", so the fourth branch selects
        // position 3, which is the Deutsch entry added fourth.
        if (locale.getLanguage().equals(LOCALE_CA)) {
            spinner.setSelection(0);
        } else if (locale.getLanguage().equals(LOCALE_CS)) {
            spinner.setSelection(1);
        } else if (locale.getLanguage().equals(LOCALE_DA)) {
            spinner.setSelection(2);
        } else if (locale.getLanguage().equals(LOCALE_DE)) {
            spinner.setSelection(3);
        } else if (locale.getLanguage().equals(LOCALE_EL)) {
            spinner.setSelection(4);
        } else if (locale.getLanguage().equals(LOCALE_EN)) {
            spinner.setSelection(5);
        } else if (locale.getLanguage().equals(LOCALE_ES)) {
            spinner.setSelection(6);
        } else if (locale.getLanguage().equals(LOCALE_FI)) {
            spinner.setSelection(7);
        } else if (locale.getLanguage().equals(LOCALE_FR)) {
            spinner.setSelection(8);
        } else if (locale.getLanguage().equals(LOCALE_GL)) {
            spinner.setSelection(9);
        } else if (locale.getLanguage().equals(LOCALE_HU)) {
            spinner.setSelection(10);
        } else if (locale.getLanguage().equals(new Locale(LOCALE_IN).getLanguage())) {
            // setSelectedItem stores new Locale("id"). Locale reports that language as "in" on the
            // legacy mapping and as "id" on newer Java, so this compares with the host's form.
            spinner.setSelection(11);
        } else if (locale.getLanguage().equals(LOCALE_IT)) {
            spinner.setSelection(12);
        } else if (locale.toString().equals(LOCALE_JA)) {
            if (!Utility.isHiraganaMode()) {
                spinner.setSelection(13);
            } else {
                spinner.setSelection(14);
            }
        } else if (locale.getLanguage().equals(LOCALE_KO)) {
            spinner.setSelection(15);
        } else if (locale.getLanguage().equals(LOCALE_LT)) {
            spinner.setSelection(16);
        } else if (locale.getLanguage().equals(LOCALE_NB)) {
            spinner.setSelection(17);
        } else if (locale.getLanguage().equals(LOCALE_NL)) {
            spinner.setSelection(18);
        } else if (locale.getLanguage().equals(LOCALE_PL)) {
            spinner.setSelection(19);
        } else if (locale.getLanguage().equals(LOCALE_PT)) {
            spinner.setSelection(20);
        } else if (locale.getLanguage().equals(LOCALE_RO)) {
            spinner.setSelection(21);
        } else if (locale.getLanguage().equals(LOCALE_RU)) {
            spinner.setSelection(22);
        } else if (locale.getLanguage().equals(LOCALE_SV)) {
            spinner.setSelection(23);
        } else if (locale.getLanguage().equals(LOCALE_TR)) {
            spinner.setSelection(24);
        } else if (locale.getLanguage().equals(LOCALE_UK)) {
            spinner.setSelection(25);
        } else if (locale.toString().equals(LOCALE_ZH_CN)) {
            spinner.setSelection(26);
        } else if (locale.toString().equals(LOCALE_ZH_TW)) {
            spinner.setSelection(27);
        } else {
            _isUnlisted = true;
        }

        // 全スコアのクリア処理
        _btnClearAllScore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built on the clicked view's context; only the OK button clears
                // scores, and Cancel's empty listener just lets the dialog close.
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                adb.setTitle(R.string.msg_clear_all_score_confirm);
                adb.setIcon(android.R.drawable.ic_dialog_alert);
                adb.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.clearAllScores();
                    }
                });
                adb.setNegativeButton(R.string.msg_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                adb.create().show();
            }
        });

        // Runs even when the stored locale is unlisted, so the labels always follow Utility's
        // locale when the screen opens.
        setUIText();
    }

    /**
     * Turns a spinner pick into a stored locale by comparing the item's toString() with the
     * DISPLAY labels, which relies on Lang printing the label it was given. The hiragana flag is
     * cleared first so that only the hiragana Japanese entry leaves it on. If no label matches, no
     * locale is stored, but the flag stays cleared and setUIText and Flags.setAlphabetOrder still
     * run. Both of those run after the new locale is in place, labels first.
     */
    private void setSelectedItem(AdapterView<?> parent, int position) {
        // 選択されたアイテムを取得
        Lang item = (Lang) parent.getAdapter().getItem(position);

        // hiraganaModeをクリア
        Utility.setHiraganaMode(false);

        // 言語情報を元にlocaleをセットする
        if (item.toString().equals(DISPLAY_CA)) {
            Utility.setLocale(new Locale(LOCALE_CA));
        } else if (item.toString().equals(DISPLAY_CS)) {
            Utility.setLocale(new Locale(LOCALE_CS));
        } else if (item.toString().equals(DISPLAY_DA)) {
            Utility.setLocale(new Locale(LOCALE_DA));
        } else if (item.toString().equals(DISPLAY_DE)) {
            Utility.setLocale(Locale.GERMAN);
        } else if (item.toString().equals(DISPLAY_EL)) {
            Utility.setLocale(new Locale(LOCALE_EL));
        } else if (item.toString().equals(DISPLAY_EN)) {
            Utility.setLocale(Locale.ENGLISH);
        } else if (item.toString().equals(DISPLAY_ES)) {
            Utility.setLocale(new Locale(LOCALE_ES));
        } else if (item.toString().equals(DISPLAY_FI)) {
            Utility.setLocale(new Locale(LOCALE_FI));
        } else if (item.toString().equals(DISPLAY_FR)) {
            Utility.setLocale(Locale.FRENCH);
        } else if (item.toString().equals(DISPLAY_GL)) {
            Utility.setLocale(new Locale(LOCALE_GL));
        } else if (item.toString().equals(DISPLAY_HU)) {
            Utility.setLocale(new Locale(LOCALE_HU));
        } else if (item.toString().equals(DISPLAY_IN)) {
            // Stored as "id" here; onCreate reads it back in the host's form, "in" or "id".
            Utility.setLocale(new Locale("id"));
        } else if (item.toString().equals(DISPLAY_IT)) {
            Utility.setLocale(Locale.ITALIAN);
        } else if (item.toString().equals(DISPLAY_JA_K)) {
            Utility.setLocale(Locale.JAPAN);
        } else if (item.toString().equals(DISPLAY_JA_H)) {
            Utility.setLocale(Locale.JAPAN);
            // Set after setLocale and after the clear at the top of the method, so this is the
            // only path that ends with hiragana mode on; setUIText below then reads it.
            Utility.setHiraganaMode(true);
        } else if (item.toString().equals(DISPLAY_KO)) {
            Utility.setLocale(Locale.KOREAN);
        } else if (item.toString().equals(DISPLAY_LT)) {
            Utility.setLocale(new Locale(LOCALE_LT));
        } else if (item.toString().equals(DISPLAY_NB)) {
            Utility.setLocale(new Locale(LOCALE_NB));
        } else if (item.toString().equals(DISPLAY_NL)) {
            Utility.setLocale(new Locale(LOCALE_NL));
        } else if (item.toString().equals(DISPLAY_PL)) {
            Utility.setLocale(new Locale(LOCALE_PL));
        } else if (item.toString().equals(DISPLAY_PT)) {
            Utility.setLocale(new Locale(LOCALE_PT));
        } else if (item.toString().equals(DISPLAY_RO)) {
            Utility.setLocale(new Locale(LOCALE_RO));
        } else if (item.toString().equals(DISPLAY_RU)) {
            Utility.setLocale(new Locale(LOCALE_RU));
        } else if (item.toString().equals(DISPLAY_SV)) {
            Utility.setLocale(new Locale(LOCALE_SV));
        } else if (item.toString().equals(DISPLAY_TR)) {
            Utility.setLocale(new Locale(LOCALE_TR));
        } else if (item.toString().equals(DISPLAY_UK)) {
            Utility.setLocale(new Locale(LOCALE_UK));
        } else if (item.toString().equals(DISPLAY_ZH_CN)) {
            Utility.setLocale(Locale.CHINA);
        } else if (item.toString().equals(DISPLAY_ZH_TW)) {
            Utility.setLocale(Locale.TAIWAN);
        }

        // 言語に応じてTextViewの文字を設定
        setUIText();

        // アルファベット順でフラグを設定
        Flags.setAlphabetOrder();
    }

    /**
     * Calls Utility.changeLocale before any string is read, then sets every label from one of two
     * string sets. The msg2 strings are used only when the locale is Japanese and hiragana mode is
     * on; every other case, including Japanese without hiragana, uses the msg strings.
     */
    private void setUIText() {
        // 言語を切り替える
        Utility.changeLocale();

        // TextViewの文字を設定
        TextView tvNavBar = (TextView) findViewById(R.id.tv_navbar);
        // ひらがなモードの場合はmsg2系の文字列を使う
        if (Utility.isJaJP() && Utility.isHiraganaMode()) {
            // The bar joins title, version and the current default locale; with version name "1.0"
            // and default ja_JP it reads "<title> (v1.0:ja_JP)", and an empty version gives
            // "<title> (v:ja_JP)".
            tvNavBar.setText(String.format("%s (v%s:%s)",
                    getResources().getString(R.string.msg2_settings),
                    getVersionName(), Locale.getDefault().toString()));
            _tvPriority.setText(R.string.msg2_priority);
            _rbRandom.setText(R.string.msg2_random);
            _rbDependOnRate.setText(R.string.msg2_depend_on_rate);
            _tvRange.setText(R.string.msg2_range);
            _rbUNMembersOnly.setText(R.string.msg2_un_members);
            _rbOthers.setText(R.string.msg2_others);
            _tvEtc.setText(R.string.msg2_etc);
            _cbSound.setText(R.string.msg2_sound_on);
            _btnClearAllScore.setText(R.string.msg2_clear_all_score);
        } else {
            tvNavBar.setText(String.format("%s (v%s:%s)",
                    getResources().getString(R.string.msg_settings),
                    getVersionName(), Locale.getDefault().toString()));
            _tvPriority.setText(R.string.msg_priority);
            _rbRandom.setText(R.string.msg_random);
            _rbDependOnRate.setText(R.string.msg_depend_on_rate);
            _tvRange.setText(R.string.msg_range);
            _rbUNMembersOnly.setText(R.string.msg_un_members);
            _rbOthers.setText(R.string.msg_others);
            _tvEtc.setText(R.string.msg_etc);
            _cbSound.setText(R.string.msg_sound_on);
            _btnClearAllScore.setText(R.string.msg_clear_all_score);
        }
    }

    /**
     * Reads the versionName of the package named by the literal below rather than of
     * getPackageName(); the result feeds the nav bar text in setUIText.
     */
    public String getVersionName() {
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            // If the package is not found, the exception is swallowed and the empty string set
            // above is returned.
            versionName = pm.getPackageInfo("net.ixbera.android.nationalflags", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
