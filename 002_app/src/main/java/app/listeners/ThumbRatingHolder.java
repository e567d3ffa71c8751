package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ThumbRatingHolder
extends ViewHolder {

    public final View rootView;
    public final TextView dateText;
    public final ImageView selectIcon;
    public final ImageView newIcon;
    public final ImageView uncheckedIcon;
    public final ImageView checkedIcon;
    public final View ratingEmptyView;
    public final View ratingFullView;
    public final ImageView filledStar1;
    public final ImageView filledStar2;
    public final ImageView filledStar3;
    public final ImageView filledStar4;
    public final ImageView filledStar5;
    public final ImageView emptyStar1;
    public final ImageView emptyStar2;
    public final ImageView emptyStar3;
    public final ImageView emptyStar4;
    public final ImageView emptyStar5;

    public ThumbRatingHolder(View view) {
        super(view);
        this.dateText = (TextView)view.findViewById(R.id.txtHeaderDate);
        this.checkedIcon = (ImageView)view.findViewById(R.id.checked);
        this.uncheckedIcon = (ImageView)view.findViewById(R.id.unchecked);
        this.newIcon = (ImageView)view.findViewById(R.id.checkednew);
        this.selectIcon = (ImageView)view.findViewById(R.id.select);
        this.rootView = view;
        this.ratingEmptyView = view.findViewById(R.id.rating_empty);
        this.ratingFullView = view.findViewById(R.id.rating_full);
        this.filledStar1 = (ImageView)view.findViewById(R.id.star1);
        this.filledStar2 = (ImageView)view.findViewById(R.id.star2);
        this.filledStar3 = (ImageView)view.findViewById(R.id.star3);
        this.filledStar4 = (ImageView)view.findViewById(R.id.star4);
        this.filledStar5 = (ImageView)view.findViewById(R.id.star5);
        this.emptyStar1 = (ImageView)view.findViewById(R.id.emptystar1);
        this.emptyStar2 = (ImageView)view.findViewById(R.id.emptystar2);
        this.emptyStar3 = (ImageView)view.findViewById(R.id.emptystar3);
        this.emptyStar4 = (ImageView)view.findViewById(R.id.emptystar4);
        this.emptyStar5 = (ImageView)view.findViewById(R.id.emptystar5);
    }
}
