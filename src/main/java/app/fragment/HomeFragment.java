/*
 * Builds the home list from the app database's latest playback records and lets the user pull to
 * refresh it. The fragment owns one list, items, which the adapter shares; reload rewrites it in
 * place and the caller then notifies the adapter, so the two never hold different lists.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orangelight.mediaflow.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeAdapter;
import app.core.AppDatabaseHelper;
import app.core.ItemOffsetDecoration;
import app.model.HomeItem;
import app.model.Video;

/**
 * Home tab: banner, buttons and header (drawn by HomeAdapter), then the latest playback records.
 */
public class HomeFragment extends Fragment implements HomeAdapter.HomeListener {

    // Row type for a playback record; 3 is the empty row.
    public static final int TYPE_VIDEO = 4;
    /**
     * At most this many records are queried, so up to ten video rows follow the rows HomeAdapter
     * draws first.
     */
    public static final int LATEST_LIMIT = 10;

    public HomeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppDatabaseHelper dbHelper;
    /**
     * Final and cleared, never replaced, because HomeAdapter is handed this instance once.
     */
    public final List<HomeItem<?>> items = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before the first reload, which queries it.
        dbHelper = new AppDatabaseHelper(requireContext());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                getResources().getDimensionPixelSize(R.dimen.home_items_bottom_margin)));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Runs on the main thread: reload, then a full rebind, then the spinner is stopped.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reload();
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        });

        // Filled before the adapter is built, so its first layout already has the rows.
        reload();
        adapter = new HomeAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Refills the rows with the latest playback records, or one empty row when there are none.
     * The caller notifies the adapter.
     */
    public void reload() {
        items.clear();
        // try-with-resources closes the cursor even if a column is missing and
        // getColumnIndexOrThrow throws.
        try (Cursor cursor = dbHelper.queryPlaybackRecords(LATEST_LIMIT)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                // Rows keep the query's order; each Video takes its path as its thumbnail.
                items.add(new HomeItem<>(TYPE_VIDEO, new Video(id, title, path, duration)));
            }
        }
        if (items.isEmpty()) {
            // With no records, one type-3 row with no value keeps the list from being empty.
            items.add(new HomeItem<>(3, null));
        }
    }
}
