/*
 * Dialog listing saved history strings for one EditText. A tap puts the chosen string into the
 * target field and closes the dialog. A long press deletes that entry and saves the shortened list
 * through MainActivity.saveHistory. The empty title gives it CustomDialog's untitled framed look,
 * and the OK/Cancel panel is hidden because taps act directly.
 */
package jp.co.melvovo.android.skipmemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.melvovo.android.sokumemo.R;

public class HistoryDialog extends CustomDialog implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ListView listView;
    HistoryAdapter adapter;
    ArrayList items;
    EditText target;

    public HistoryDialog(Context context, ArrayList items, EditText target) {
        super(context, "", R.layout.historydlg);
        this.items = items;
        this.target = target;
    }

    @Override
    public void onOk(View v) {
    }

    @Override
    public void onContentReady(View v) {
        setControlPanelVisible(false);

        listView = (ListView) findViewById(R.id.ListView01);
        Drawable divider = getContext().getResources().getDrawable(
                R.drawable.divider_textfield);
        listView.setDivider(divider);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        adapter = new HistoryAdapter(this, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        String input = (String) adapter.getItem(pos);

        // In a non-empty field the string goes in at the cursor, or at the end when the selection
        // start is negative; for example "ab" with the cursor at 1 and input "X" becomes "aXb".
        if (target.getText().toString().length() > 0) {
            int start = target.getSelectionStart();
            if (start >= 0) {
                target.getText().insert(start, input);
            } else {
                target.getText().append(input);
            }
        } else {
            target.setText(input);
        }
        dismiss();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int pos,
            long id) {
        // The size check skips the removal for a position past the end of the list, but the list
        // is still reset and saved.
        if (items.size() > pos) {
            items.remove(pos);
        }

        // A fresh adapter is set so the list redraws from the shortened items.
        adapter = new HistoryAdapter(this, getContext());
        listView.setAdapter(adapter);
        MainActivity.saveHistory(getContext(), items);
        return true;
    }
}
