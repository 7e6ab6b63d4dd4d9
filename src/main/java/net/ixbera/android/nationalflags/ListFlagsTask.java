/*
 * Builds the flag rows from index 50 onward on a background thread. Each row is published as
 * progress, so onProgressUpdate appends it to the adapter on the UI thread. onPostExecute hides
 * FlagList's spinner, so the context passed in must be a FlagList.
 */
package net.ixbera.android.nationalflags;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.ixbera.android.nationalflags.logic.Flags;
import net.ixbera.android.nationalflags.logic.Utility;
import net.ixbera.android.nationalflags.model.FlagInfo;

/**
 * Takes the sort flag as its parameter and publishes one item at a time.
 */
public class ListFlagsTask
        extends AsyncTask<Boolean, ImageTextArrayItem, ArrayList<ImageTextArrayItem>> {
    private Context _context;
    private ImageTextArrayAdapter _adapter;

    public ListFlagsTask(Context c, ImageTextArrayAdapter adapter) {
        _context = c;
        _adapter = adapter;
    }

    @Override
    protected ArrayList<ImageTextArrayItem> doInBackground(Boolean... isOrderByAlphabet) {
        String nameId;
        ArrayList<ImageTextArrayItem> items = new ArrayList<ImageTextArrayItem>();
        try {
            ArrayList<FlagInfo> flagList;
            // Only the first argument is read.
            if (isOrderByAlphabet[0]) {
                flagList = Flags.getFlagList(Flags.ListOrder.OrderByAlphabet);
            } else {
                flagList = Flags.getFlagList(Flags.ListOrder.OrderByCorrectRate);
            }
            if (Utility.isJaJP() && Utility.isHiraganaMode()) {
                nameId = "h%03d";
            } else {
                nameId = "n%03d";
            }
            int maxCount = flagList.size();
            // Starts at 50 to follow the rows FlagList has already built.
            for (int i = 50; i < maxCount; i++) {
                int id = flagList.get(i).getFlagId();
                publishProgress(new ImageTextArrayItem(_context.getResources().getString(
                                _context.getResources().getIdentifier(
                                        String.format(nameId, id), "string",
                                        _context.getPackageName())), String.format(
                                "%d", Flags.getFlagInfo(id).getAverage()), _context.getResources().getIdentifier(
                                String.format("f%03d", id), "drawable",
                                _context.getPackageName()))
                );
            }
        } catch (Exception e) {
            // An exception ends the loop early, and rows already published stay in the list.
            e.printStackTrace();
        }
        // The returned list stays empty, and onPostExecute does not read it.
        return items;
    }

    @Override
    protected void onProgressUpdate(ImageTextArrayItem... items) {
        // Runs on the UI thread, so adding to the adapter here is where the list grows.
        _adapter.add(items[0]);
        _adapter.notifyDataSetChanged();
    }

    /**
     * Runs once the background work returns, including after an exception.
     */
    @Override
    protected void onPostExecute(ArrayList<ImageTextArrayItem> items) {
        ((FlagList) _context).setProgressBarIndeterminateVisibility(false);
    }
}
