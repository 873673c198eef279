/*
 * Shows the order completion screen: the trip cost, five rating stars and a reason list whose
 * height collapses or expands with the rating. It builds its presenter in onCreate, attaches
 * itself as the view, and forwards the launch extras. Star taps repaint the stars and pass the
 * rating on. The presenter calls back to set text, attach the list adapter, animate the list and
 * get this activity for navigation.
 */
package me.bradazo.Screens.Order.OrderCompletion.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.bradazo.BaseActivity;
import me.bradazo.Models.NavigationState;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderCompletion.presenter.OrderCompletionPresenter;
import me.bradazo.Screens.Order.OrderCompletion.presenter.OrderCompletionViewPresenter;
import me.bradazo.Screens.Order.OrderCompletion.view.protocols.OrderCompletionView;
import me.bradazo.tools.OrderController;

public class OrderCompletionActivity extends BaseActivity implements OrderCompletionView, View.OnClickListener {

    /**
     * Extra keys read by the presenter in startedWithExtras.
     */
    public static final String EXTRA_COST = "extra_cost";
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    private TextView tvCost;
    private CardView rateHolder;
    private TextView tvRateTitle;
    private RecyclerView recyclerView;
    private ImageView star1, star2, star3, star4, star5;

    private OrderCompletionPresenter presenter;
    private OrderCompletionViewPresenter viewPresenter;
    private ImageView[] stars;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completion);
        OrderController.instance.setNavigationState(NavigationState.Completion.bind(this));

        // Views must be bound before the presenter starts, since startedWithExtras calls showCost
        // and setReasonsAdapter, which use them.
        bindWithViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        presenter = new OrderCompletionPresenter(this);
        // Set before startedWithExtras; otherwise the presenter skips all view calls.
        presenter.orderCompletionView = this;
        viewPresenter = presenter.getOrderCompletionViewPresenter();
        viewPresenter.startedWithExtras(getIntent().getExtras());

        // Index i holds the star worth i + 1, which the fill loops in onClick depend on.
        stars = new ImageView[]{star1, star2, star3, star4, star5};
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    private void bindWithViews() {
        tvCost = findViewById(R.id.activity_order_completion_cost);
        rateHolder = findViewById(R.id.activity_order_completion_rateHolder);
        tvRateTitle = findViewById(R.id.activity_order_completion_rateTitle);
        recyclerView = findViewById(R.id.activity_order_completion_recyclerView);
        star1 = findViewById(R.id.activity_order_completion_star1);
        star2 = findViewById(R.id.activity_order_completion_star2);
        star3 = findViewById(R.id.activity_order_completion_star3);
        star4 = findViewById(R.id.activity_order_completion_star4);
        star5 = findViewById(R.id.activity_order_completion_star5);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        presenter = null;
        stars = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // An unmatched id leaves rate at 0: every star turns plain and the presenter gets 0, a low
        // rating.
        int rate = 0;
        switch (v.getId()) {
            case R.id.activity_order_completion_star5:
                rate = 5;
                break;
            case R.id.activity_order_completion_star4:
                rate = 4;
                break;
            case R.id.activity_order_completion_star3:
                rate = 3;
                break;
            case R.id.activity_order_completion_star2:
                rate = 2;
                break;
            case R.id.activity_order_completion_star1:
                rate = 1;
                break;
        }
        // For rate 3, stars 0 to 2 are highlighted and the loop below resets stars 3 and 4.
        int i = 0;
        while (i < rate) {
            stars[i].setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_rate_star_highlighted));
            i += 1;
        }
        for (; i < 5; i++) {
            stars[i].setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_rate_star));
        }
        // Called after repainting, so the stars already match before the presenter may navigate
        // away.
        viewPresenter.rateChanged(rate);
    }

    @Override
    public void showCost(int cost) {
        final String title = "Итоговая стоимость\nпоездки: ";
        // A cost of 0 or less, including the -1 used when it is missing, clears the text. A cost
        // of 350 shows the label followed by "350 ₽".
        tvCost.setText(cost > 0 ? title + cost + " ₽" : null);
    }

    @Override
    public void showRateTitle(@StringRes int titleRes) {
        tvRateTitle.setText(titleRes);
    }

    @Override
    public void setReasonsAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void animateRateHolder(boolean goodRate) {
        // The current height is the animation's start. Measuring with an unspecified height then
        // gives the full content height as the open target.
        final int fullHeight = recyclerView.getMeasuredHeight();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int fullSize = recyclerView.getMeasuredHeight();
        // A good rating shrinks the list to 0. A low one grows it to full height, for example from
        // 0 up to the measured content height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fullHeight, goodRate ? 0 : fullSize);
        // Each frame writes the height into the layout params and requests a layout so the change
        // shows.
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = (int) valueAnimator1.getAnimatedValue();
            recyclerView.requestLayout();
        });
        valueAnimator.start();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
