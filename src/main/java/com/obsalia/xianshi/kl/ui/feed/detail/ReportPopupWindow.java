/*
 * Shows a full-screen popup with a list of checkable report reasons and a free-text reason, and
 * reports the choice through OnReportListener. ReportPopupBuilder gathers the title, hint, type
 * and labels, and OptionFactory turns the labels into ReportOption objects. The adapter's rows
 * write the check state straight into those objects. A shared listener keeps selectedCount up to
 * date, shows the text input when the last option is checked, and switches the confirm label.
 * Confirming with nothing selected only dismisses; otherwise the selected labels are joined with
 * commas and passed to the listener.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupWindow extends PopupWindow {

    private OnReportListener reportListener;

    private TextView titleView;
    private OptionAdapter adapter;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private EditText otherReasonInput;
    private TextView confirmButton;
    /**
     * Holds the inner R.id.content view assigned in bindViews, not the inflated root (the
     * constructor's local variable of the same name shadows it); outside-touch detection uses its
     * bounds.
     */
    private View contentView;

    /**
     * Number of currently checked options; it changes only through onItemChecked, by +1 or -1.
     */
    private int selectedCount;

    /**
     * Private: instances come from ReportPopupBuilder.build.
     */
    private ReportPopupWindow(Context context, String title, String hint, List<ReportOption> options,
                              OnReportListener listener) {
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popwin_info_collection, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the reason EditText can receive text input.
        setFocusable(true);
        // Making the root clickable lets it consume ACTION_DOWN, so the touch listener below also
        // receives the UP or CANCEL event it checks.
        contentView.setClickable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Dismisses on a release outside the inner content box. Example: with content spanning y
        // 300 to 900, a tap released at y 50 dismisses. Touches inside are passed on by returning
        // false.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getY() < ReportPopupWindow.this.contentView.getTop()
                            || event.getY() > ReportPopupWindow.this.contentView.getBottom()
                            || event.getX() < ReportPopupWindow.this.contentView.getLeft()
                            || event.getX() > ReportPopupWindow.this.contentView.getRight()) {
                        ReportPopupWindow.this.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        reportListener = listener;

        // Views must be bound before setData, which writes into them.
        bindViews(contentView);
        setData(title, hint, options);
    }

    private void bindViews(View contentView) {
        this.contentView = contentView.findViewById(R.id.content);
        titleView = (TextView) contentView.findViewById(R.id.title);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        otherReasonInput = (EditText) contentView.findViewById(R.id.complain_etv);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button reads as cancel and simply closes the popup.
                if (selectedCount <= 0) {
                    ReportPopupWindow.this.dismiss();
                    return;
                }
                // Without a listener nothing is reported and the popup stays open. submitReport
                // does not dismiss either; closing is up to the listener.
                if (reportListener != null) {
                    submitReport();
                }
            }
        });
    }

    private void setData(String title, String hint, List<ReportOption> options) {
        titleView.setText(title);
        otherReasonInput.setHint(hint);

        adapter = new OptionAdapter(inflater, options, new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean checked) {
                // Checking the last option reveals the free-text input; unchecking it later does
                // not hide it again.
                if (position == adapter.getItemCount() - 1 && checked
                        && otherReasonInput.getVisibility() != View.VISIBLE) {
                    otherReasonInput.setVisibility(View.VISIBLE);
                }

                // Example: checking two options gives 2 and the submit label; unchecking both
                // brings it back to 0 and the cancel label.
                selectedCount += checked ? 1 : -1;
                confirmButton.setText(selectedCount > 0 ? R.string.comment_submit : R.string.comment_cancel);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each selected label is prefixed with a comma and the leading comma is then cut off. The free
     * text is added only when the last option is selected and the input is not empty. Example:
     * labels A, B, C with A and C checked and text "x" build ",A,C,x", which becomes "A,C,x".
     */
    private void submitReport() {
        List<ReportOption> dataSet = adapter.getOptions();
        int optionSize = dataSet.size();
        StringBuilder labelBuilder = new StringBuilder();

        for (int i = 0; i < optionSize; i++) {
            ReportOption option = dataSet.get(i);
            if (option.selected) {
                labelBuilder.append(",");
                labelBuilder.append(option.label);
                if (i == optionSize - 1 && !TextUtils.isEmpty(otherReasonInput.getText())) {
                    labelBuilder.append(",");
                    labelBuilder.append(otherReasonInput.getText());
                }
            }
        }
        // Only reached when selectedCount is above 0, so the list is not empty. Every option
        // carries the single type given to the builder, so the first option's type stands for all
        // of them.
        reportListener.onReport(dataSet.get(0).type, labelBuilder.substring(1, labelBuilder.length()));
    }

    /**
     * Placed at offset 0,0 with no gravity; since the popup matches the parent in both sizes, it
     * covers the anchor's window.
     */
    public void showAt(View anchor) {
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public static class ReportPopupBuilder {
        private String title;
        private String hint;
        private String[] options;
        private ReportType type;
        private OnReportListener listener;
        private Context context;

        public ReportPopupBuilder(Context context) {
            this.context = context;
        }

        public ReportPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ReportPopupBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The type and labels are set together; every option created from these labels gets this
         * one type.
         */
        public ReportPopupBuilder setOptions(ReportType type, String[] options) {
            this.type = type;
            this.options = options;
            return this;
        }

        public ReportPopupBuilder setListener(OnReportListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new popup. Fields that were never set are passed as null, and null
         * labels produce an empty list.
         */
        public ReportPopupWindow build() {
            return new ReportPopupWindow(context, title, hint, OptionFactory.createOptions(type, options),
                    listener);
        }
    }

    private static class OptionFactory {
        static List<ReportOption> createOptions(ReportType type, String[] labels) {
            List<ReportOption> options;
            // Null or empty labels give an empty list: the popup shows no options, and confirm can
            // only dismiss.
            if (labels == null || labels.length <= 0) {
                options = new ArrayList<>(0);
            } else {
                options = new ArrayList<>(labels.length);
                for (int i = 0; i < labels.length; i++) {
                    options.add(new ReportOption(type, labels[i]));
                }
            }
            return options;
        }
    }

    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView descView;
        private OnItemCheckedListener listener;
        private ReportOption option;

        public OptionViewHolder(View itemView, OnItemCheckedListener optionAdapter) {
            super(itemView);
            listener = optionAdapter;

            descView = (TextView) itemView.findViewById(R.id.des);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes straight into the shared ReportOption, so the selection survives
                    // recycling. bind sets the box to the option's state, which is no change.
                    if (option.selected == isChecked) return;
                    option.selected = isChecked;
                    if (listener != null) {
                        listener.onItemChecked(getAdapterPosition(), isChecked);
                    }
                }
            });

            // Tapping the row delegate toggles the box, which runs the check listener above just
            // like a direct tap.
            itemView.findViewById(R.id.check_delegate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }

        /**
         * Setting the box to the option's stored state is filtered out by the equality check in
         * the listener, so binding never reports a change.
         */
        public void bind(ReportOption option) {
            this.option = option;
            descView.setText(option.label);
            checkBox.setChecked(option.selected);
        }
    }

    /**
     * Holds the same list that submitReport reads, so the selections written by the holders are
     * visible there.
     */
    private static class OptionAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<ReportOption> options;
        private OnItemCheckedListener listener;

        public OptionAdapter(LayoutInflater inflater, List<ReportOption> data,
                             OnItemCheckedListener optionAdapter) {
            options = data;
            this.inflater = inflater;
            listener = optionAdapter;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(inflater.inflate(R.layout.item_info_collection, parent, false),
                    listener);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((OptionViewHolder) holder).bind(options.get(position));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public List<ReportOption> getOptions() {
            return options;
        }
    }

    private interface OnItemCheckedListener {
        void onItemChecked(int position, boolean checked);
    }

    public interface OnReportListener {
        void onReport(ReportPopupWindow.ReportType type, String content);
    }

    public enum ReportType {
        REPORT, ERROR_RECOVERY, COMMENT_REPORT
    }

    /**
     * selected is mutable and shared between the adapter's list and whichever holder is bound to
     * the option.
     */
    private static class ReportOption {
        public ReportType type;
        public boolean selected;
        public String label;

        public ReportOption(ReportType type, String label) {
            this.type = type;
            this.label = label;
        }

    }
}
