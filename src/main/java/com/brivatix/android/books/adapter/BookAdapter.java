/*
 * Shows books in a RecyclerView, each row with a title, a read status and a cover image, all
 * picked by the same position from three parallel arrays. Tapping a title replaces the activity's
 * content frame with a DetailsFragment that receives the tapped position, and puts the change on
 * the back stack so Back returns to the list. The context given to the constructor supplies fonts
 * and must be a MainActivity, since binding casts it.
 */
package com.brivatix.android.books.adapter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.fragment.DetailsFragment;

//this class is used to show the list of books

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyViewHolder> {
    private Context context ;

    String[] book = new String[0];
    String[] curStutus = new String[0];
    /**
     * Covers are matched by index, so only nine books have a cover: binding a tenth position
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] image = new int[]{R.drawable.kormo, R.drawable.islami,  R.drawable.emaner, R.drawable.namaj, R.drawable.amra, R.drawable.mukti,
                            R.drawable.allaher,R.drawable.montake, R.drawable.mora};

    public BookAdapter( Context context,String[] subject,String[] status ) {
        this.book = subject;
        this.context=context;
        this.curStutus=status;

    }
    /**
     * Replaces only the titles; statuses and covers keep their order, so the new array must line
     * up with them by position.
     */
    public void setData(String[] subject){
        this.book = subject;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public  LinearLayout itemLayout;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        public TextView title, status;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            status = view.findViewById(R.id.stutus);
            // Placeholder until onBindViewHolder sets the status for the bound position.
            status.setText("Unread");
            // Loaded from assets for each new holder; because holders are recycled, this runs once
            // per created row view, not per bind.
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/SolaimanLipi.ttf");
            title.setTypeface(tf);
            imageView = view.findViewById(R.id.cover);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Throws ClassCastException if the adapter was built with a context that is not a
        // MainActivity.
        final MainActivity activity = (MainActivity) context;
        final Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        holder.title.setText(book[position]);
        holder.status.setText(curStutus[position]);
        holder.imageView.setImageResource(image[position]);
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            Fragment fragment= new DetailsFragment();
                FragmentTransaction fragmentTransaction = activity
                        .getFragmentManager().beginTransaction();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


    }

    @Override
    public int getItemCount() {
        // The title array sets the count, so the status array needs at least as many entries.
        return book.length;
    }
}
