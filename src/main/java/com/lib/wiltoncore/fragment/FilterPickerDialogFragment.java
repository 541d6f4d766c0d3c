/*
 * Shows a dialog that cannot be cancelled in the usual way and lists filter values for one of
 * three hierarchies, then reports the chosen value to the hosting activity. The top level comes
 * from the arguments. Tapping an entry that Util says has children swaps the list to those
 * children and retitles the dialog. Tapping a leaf, or any entry in the child list, calls
 * onFilterPicked with the value and the picker type and then dismisses. Back, on key-up, goes from
 * the child list to the top level, or dismisses from the top level. The shared isChildListVisible
 * flag decides what a tap means and whether the row adapter sets carets.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.Util;

/**
 * List filter picker modal.
 * 
 * Note: Ensure that owning Activity implements FilterPickerDialogFragmentListener.
 */
public class FilterPickerDialogFragment extends SherlockDialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnKeyListener {
    private final String LOG_TAG = FilterPickerDialogFragment.class.getSimpleName();

    private View root;
    private ListView mListView;
    private String[] parentValues;
    private ArrayAdapter<String> parentAdapter;
    /**
     * Children of the most recently expanded parent. They are meaningful only while
     * isChildListVisible is true, because onItemClick then indexes this array by tap position.
     */
    private String[] childValues;
    private ArrayAdapter<String> childAdapter;
    /**
     * Two-level state: false means the list shows parentValues, true means it shows childValues.
     * It is set in the same step as every adapter swap. It is read by onItemClick, onKey and
     * FilterArrayAdapter.getView, so it must never disagree with the adapter on the list.
     */
    private boolean isChildListVisible = false;
    /**
     * Set in onAttach and used for the Util children lookups and the child adapters.
     */
    private Context cxt;
    private int pickerType;

    private FilterPickerDialogFragmentListener mFilterPickerDialogFragmentListener;


    /**
     * Casts the host activity to the listener. A host that does not implement
     * FilterPickerDialogFragmentListener therefore fails here with a ClassCastException when the
     * fragment attaches, not at the first pick.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        mFilterPickerDialogFragmentListener = (FilterPickerDialogFragmentListener) activity;
        cxt = getSherlockActivity();
    }


    /**
     * Callback interface that the host of the Dialog must implement in order to get the event when a filter value of list has been picked.
     */
    public interface FilterPickerDialogFragmentListener {

        /** Invoked when filter value has been picked.
         * @param value picked filter value
         * @param type picker type
         */
        public void onFilterPicked(String value, int type);
    }


    /**
     * pickerType chooses the hierarchy: 201 category, 202 celebration, 203 theme. Any other value
     * gives an untitled list whose taps do nothing. values is the top level list, read directly by
     * the adapter. Both are kept in the arguments, from which a fragment the system recreates
     * through the empty constructor takes them back.
     */
    public FilterPickerDialogFragment(String[] values, int pickerType) {
        this.pickerType = pickerType;
        this.parentValues = values;
        Bundle args = new Bundle();
        args.putStringArray("values", values);
        args.putInt("pickerType", pickerType);
        setArguments(args);
    }

    /**
     * Leaves every field at its default; pickerType and parentValues are filled in onCreate from
     * the arguments.
     */
    public FilterPickerDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments even on first creation, so both constructors end in the same state.
        // The fragment therefore needs arguments holding the keys "pickerType" and "values" before
        // onCreate runs.
        this.pickerType = getArguments().getInt("pickerType");
        this.parentValues = getArguments().getStringArray("values");

        // Outside touches and the default back cancel do not close the dialog. The closing paths
        // in this class are a pick in onItemClick and the back handling in onKey.
        setCancelable(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_filterpickerdialog, container, false);

        this.mListView = (ListView) root.findViewById(R.id.listView_filterPickerDialog);

        ApplicoLogger.d(LOG_TAG,"PARENT VALUES LENGTH " + parentValues.length);

        // Every new view starts at the top level, which is why the flag is reset to false just
        // below.
        this.parentAdapter = new FilterArrayAdapter(getSherlockActivity(), R.layout.item_list_filterpickerdialog, parentValues, this.pickerType);

        mListView.setAdapter(parentAdapter);
        mListView.setOnItemClickListener(this);
        isChildListVisible = false;

        // Sends key presses to onKey, which gives back its two-level behaviour.
        getDialog().setOnKeyListener(this);

        switch (pickerType) {
            case 201:
                getDialog().setTitle("Select Category");
                break;
            case 202:
                getDialog().setTitle("Select Celebration");
                break;
            case 203:
                getDialog().setTitle("Select Theme");
                break;
            default:
                break;
        }

        return root;
    }

    public boolean isChildListVisible() {
        return this.isChildListVisible;
    }

    public void showParentList() {

        // Rebuilds the top-level adapter and puts back the plain title that onItemClick replaced
        // with "Select …: parent". It needs the view and dialog to exist because it uses mListView
        // and getDialog; onKey calls it when back is released in the child list.
        this.parentAdapter = new FilterArrayAdapter(getSherlockActivity(), R.layout.item_list_filterpickerdialog, parentValues, this.pickerType);
        mListView.setAdapter(parentAdapter);
        isChildListVisible = false;

        switch (pickerType) {
            case 201:
                getDialog().setTitle("Select Category");
                break;
            case 202:
                getDialog().setTitle("Select Celebration");
                break;
            case 203:
                getDialog().setTitle("Select Theme");
                break;
            default:
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clicks from any other list are ignored.
        if (parent.getId() == R.id.listView_filterPickerDialog) {
            switch (pickerType) {
                case 201:
                    if (!isChildListVisible) {
                        // Example for type 201: tapping a category whose children list is empty
                        // picks that category and closes. Tapping one with three children replaces
                        // the list with those three and titles the dialog "Select Category: "
                        // followed by the name. On the expand path the children are looked up
                        // twice, once for the size test and once to build the array.
                        if (Util.CategoryGetChildren(cxt, parentValues[position]).size() == 0) {

                            mFilterPickerDialogFragmentListener.onFilterPicked(parentValues[position], pickerType);
                            dismiss();
                        }
                        else {
                            this.childValues = Util.arrayListToStringArray(Util.CategoryGetChildren(cxt, parentValues[position]));
                            this.childAdapter = new FilterArrayAdapter(cxt, R.layout.item_list_filterpickerdialog, childValues, this.pickerType);

                            isChildListVisible = true;
                            mListView.setAdapter(childAdapter);

                            getDialog().setTitle("Select Category: " + parentValues[position]);
                        }
                    }
                    else {
                        // position indexes childValues here because the adapter was switched to
                        // the child list in the same step that set the flag.
                        mFilterPickerDialogFragmentListener.onFilterPicked(childValues[position], pickerType);
                        dismiss();
                    }
                    break;
                // Same flow as the category case, using the celebration hierarchy and title.
                case 202:
                    if (!isChildListVisible) {
                        if (Util.CelebrationGetChildren(cxt, parentValues[position]).size() == 0) {

                            mFilterPickerDialogFragmentListener.onFilterPicked(parentValues[position], pickerType);
                            dismiss();
                        }
                        else {
                            this.childValues = Util.arrayListToStringArray(Util.CelebrationGetChildren(cxt, parentValues[position]));
                            this.childAdapter = new FilterArrayAdapter(cxt, R.layout.item_list_filterpickerdialog, childValues, this.pickerType);

                            isChildListVisible = true;
                            mListView.setAdapter(childAdapter);

                            getDialog().setTitle("Select Celebration: " + parentValues[position]);
                        }
                    }
                    else {
                        mFilterPickerDialogFragmentListener.onFilterPicked(childValues[position], pickerType);
                        dismiss();
                    }
                    break;
                // Same flow as the category case, using the theme hierarchy and title.
                case 203:
                    if (!isChildListVisible) {
                        if (Util.ThemeGetChildren(cxt, parentValues[position]).size() == 0) {

                            mFilterPickerDialogFragmentListener.onFilterPicked(parentValues[position], pickerType);
                            dismiss();
                        }
                        else {
                            this.childValues = Util.arrayListToStringArray(Util.ThemeGetChildren(cxt, parentValues[position]));
                            this.childAdapter = new FilterArrayAdapter(cxt, R.layout.item_list_filterpickerdialog, childValues, this.pickerType);

                            isChildListVisible = true;
                            mListView.setAdapter(childAdapter);

                            getDialog().setTitle("Select Theme: " + parentValues[position]);
                        }
                    }
                    else {
                        mFilterPickerDialogFragmentListener.onFilterPicked(childValues[position], pickerType);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Returns true for search and back, so the dialog does no further handling of them, and false
     * for every other key so those keep their default behaviour. Back acts only on ACTION_UP. The
     * down event is consumed with no effect, so one press moves exactly one level.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Swallowed with no action.
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isChildListVisible) {

                        showParentList();
                    }
                    else {
                        dismiss();
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }


    /**
     * Row adapter that keeps its own array and overrides getCount and getView, so the
     * ArrayAdapter's internal list is not what gets displayed; super receives no objects. Rows
     * always use item_list_filterpickerdialog, whatever resource is passed in.
     */
    public class FilterArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;
        private final int pickerType;

        public FilterArrayAdapter(Context context, int resource, String[] values, int pickerType) {
            super(context, R.layout.item_list_filterpickerdialog);
            this.context = context;
            this.values = values;
            this.pickerType = pickerType;
            ApplicoLogger.d(LOG_TAG,"VALUES LENGTH " + values.length);
        }


        @Override
        public int getCount() {
            return values.length;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApplicoLogger.d(LOG_TAG,"GET VIEW CALLED FOR POSITION " + position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView;

            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.item_list_filterpickerdialog, parent, false);
            }
            else {
                rowView = convertView;
            }

            TextView txt_item = (TextView) rowView.findViewById(R.id.txt_item_list_filterpickerdialog);
            ImageView imt_caret = (ImageView) rowView.findViewById(R.id.img_item_list_filterpickerdialog_caret);

            txt_item.setText(""+values[position]);

            // Carets are set only while the enclosing fragment shows the top level, judged by the
            // fragment's flag and not by anything stored in this adapter. A visible caret marks an
            // entry whose tap expands instead of picking.
            if (!isChildListVisible) {

                switch (this.pickerType) {
                 case 201:
                     // The children lookup runs for every row drawn, so scrolling repeats it for
                     // each row that comes into view.
                     if (Util.CategoryGetChildren(context, values[position]).size() == 0) {
                         imt_caret.setVisibility(View.INVISIBLE);
                     }
                     else {
                         imt_caret.setVisibility(View.VISIBLE);
                     }
                     break;
                case 202:
                    if (Util.CelebrationGetChildren(context, values[position]).size() == 0) {
                        imt_caret.setVisibility(View.INVISIBLE);
                    }
                    else {
                        imt_caret.setVisibility(View.VISIBLE);
                    }

                    break;
                case 203:
                    if (Util.ThemeGetChildren(context, values[position]).size() == 0) {
                        imt_caret.setVisibility(View.INVISIBLE);
                    }
                    else {
                        imt_caret.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
                }
            }
            return rowView;
        }
    }
}
