/*
 * Holds the views of one RecyclerView row: a text label, four selection state icons, and a star
 * rating made of a full and an empty group of five stars. Every view is looked up once in the
 * constructor, so binding code can set them without repeated findViewById calls. A layout lacking
 * one of these ids leaves that field null.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ThumbRatingHolder
extends ViewHolder {

    public final View rootView;
    public final TextView countText;
    public final ImageView selectIcon;
    public final ImageView unsyncedSelectedIcon;
    public final ImageView unselectedIcon;
    public final ImageView allSelectedIcon;
    public final View ratingEmptyView;
    public final View ratingFullView;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final ImageView emptyStar1;
    public final ImageView emptyStar2;
    public final ImageView emptyStar3;
    public final ImageView emptyStar4;
    public final ImageView emptyStar5;

    public ThumbRatingHolder(View view) {
        super(view);
        // countText is bound to the view with id txtHeaderDate.
        this.countText = (TextView)view.findViewById(R.id.txtHeaderDate);
        this.allSelectedIcon = (ImageView)view.findViewById(R.id.checked);
        this.unselectedIcon = (ImageView)view.findViewById(R.id.unchecked);
        this.unsyncedSelectedIcon = (ImageView)view.findViewById(R.id.checkednew);
        this.selectIcon = (ImageView)view.findViewById(R.id.select);
        this.rootView = view;
        // The two rating groups are kept as plain Views without a cast, unlike the star icons.
        this.ratingEmptyView = view.findViewById(R.id.rating_empty);
        this.ratingFullView = view.findViewById(R.id.rating_full);
        // star1 to star5 and emptystar1 to emptystar5 map in order, so the k-th full star lines up
        // with the k-th empty star.
        this.star1 = (ImageView)view.findViewById(R.id.star1);
        this.star2 = (ImageView)view.findViewById(R.id.star2);
        this.star3 = (ImageView)view.findViewById(R.id.star3);
        this.star4 = (ImageView)view.findViewById(R.id.star4);
        this.star5 = (ImageView)view.findViewById(R.id.star5);
        this.emptyStar1 = (ImageView)view.findViewById(R.id.emptystar1);
        this.emptyStar2 = (ImageView)view.findViewById(R.id.emptystar2);
        this.emptyStar3 = (ImageView)view.findViewById(R.id.emptystar3);
        this.emptyStar4 = (ImageView)view.findViewById(R.id.emptystar4);
        this.emptyStar5 = (ImageView)view.findViewById(R.id.emptystar5);
    }
}
