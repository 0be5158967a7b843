/*
 * Dialog list handler that adds the picked entry of items to the activity's search text, then
 * moves the cursor to the end.
 */
package jp.co.melvovo.android.skipmemo;

import android.content.DialogInterface;

import java.util.ArrayList;

class ItemInsertListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    final ArrayList items;
    ItemInsertListener(MainActivity activity, ArrayList items)
    {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 入力内容の補完
        if (activity.searchText.getText().length() > 0) {
            // Existing text gets a space before the entry, so "foo" and the entry "bar" give "foo
            // bar".
            activity.searchText.setText(activity.searchText.getText() + " "
                    + items.get(which));
        } else {
            activity.searchText.setText((CharSequence) items.get(which));
        }
        activity.searchText.setSelection(activity.searchText.getText().length());
    }
}
