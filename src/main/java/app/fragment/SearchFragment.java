/*
 * Inflates the search tab and turns its input view into a plain button that starts SearchActivity;
 * nothing is typed or searched here.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.SearchActivity;

/**
 * The Search tab: its search bar opens SearchActivity.
 */
public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Only a click listener is set, so the tab keeps no query state; each tap starts a new
        // SearchActivity.
        view.findViewById(R.id.search_input).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        return view;
    }
}
