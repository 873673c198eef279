package me.bradazo.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.bradazo.R;

/**
 * The older screens' bottom sheet: a header with a title and a close button over a list that the
 * caller's adapter fills. The fields are set before show.
 */
public class RecyclerBottomSheet extends BottomSheetDialogFragment {

    /**
     * Told when the sheet goes away, by a pick or by the user.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public String title;
    public RecyclerView.Adapter<?> adapter;
    public boolean isHeaderVisible = true;
    public int closeButtonColor = Color.DKGRAY;
    public DismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated by the system has lost its fields, so it closes rather than show an empty list.
        if (savedInstanceState != null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_recycler, container, false);
        view.findViewById(R.id.sheet_recycler_header).setVisibility(isHeaderVisible ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.sheet_recycler_title)).setText(title);
        ImageView close = view.findViewById(R.id.sheet_recycler_close);
        close.setColorFilter(closeButtonColor);
        close.setOnClickListener(v -> dismiss());
        RecyclerView list = view.findViewById(R.id.sheet_recycler_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
