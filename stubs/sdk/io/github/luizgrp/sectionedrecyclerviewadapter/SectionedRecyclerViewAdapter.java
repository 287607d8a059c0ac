// Stand-in for SectionedRecyclerViewAdapter 1.x (io.github.luizgrp.sectionedrecyclerviewadapter): a RecyclerView adapter made of Sections, each a header and items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_ITEM = 1;
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    /** Returns {sectionIndex, positionInSection}, where a header is position -1 and items count from 0. */
    private int[] locate(int position) {
        for (int s = 0; s < sections.size(); s++) {
            Section section = sections.get(s);
            int size = section.getSectionItemsTotal();
            if (position < size) return new int[]{s, position - 1};
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += section.getSectionItemsTotal();
        return count;
    }

    /** The view type encodes the section: section index * 2 + VIEW_TYPE_HEADER or VIEW_TYPE_ITEM. */
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
    }

    public int getSectionItemViewType(int position) {
        // Gives 0 for a header and 1 for an item; the library's six-type encoding gives 2 for a
        // loaded item and keeps 1 for a footer.
        return getItemViewType(position) % 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (at[1] < 0) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, at[1]);
    }
}
