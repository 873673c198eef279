/*
 * Full-screen promo activity that renders what PromoOnboardingPresenter tells it through
 * PromoOnboardingView. onCreate binds the views, creates the presenter, and hooks three clickable
 * areas: code, install and skip. onClick forwards each tap to the view presenter, and onResume
 * asks the presenter to refill the content. The logo is loaded with Picasso through a circular
 * crop transformation. Error alerts are posted to a view so that they show after the current work
 * completes.
 */
package me.bradazo.Screens.PromoOnboarding.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.PromoOnboarding.presenter.PromoOnboardingPresenter;
import me.bradazo.Screens.PromoOnboarding.presenter.PromoOnboardingViewPresenter;

public class PromoOnboardingActivity extends BaseActivity implements PromoOnboardingView, View.OnClickListener{
	public static final String EXTRA_PROMO = "extra_promo";

	private ImageView ivLogo;

	private TextView tvPromoTitle;
	private TextView tvPromoSubTitle;

	private LinearLayout llCodeHolder;
	private TextView tvCode;
	private TextView tvTapToCopy;

	private LinearLayout llInstall;
	private TextView tvInstall;
	private ProgressBar progressBar;

	private Button btSkip;


	private PromoOnboardingPresenter presenter;
	private PromoOnboardingViewPresenter viewPresenter;
	// Crops the logo into a circle with a thin grey border
	final Transformation circleTransformation = new Transformation() {
		private final int BORDER_WIDTH = 1;
		private final int BORDER_COLOR = Color.parseColor("#b7b7b7");

		@Override
		public Bitmap transform(Bitmap source) {
			// The radius comes from the shorter side, and the circle is centred at (r, r). For a
			// 200x100 source, r = 50 and the circle sits at (50, 50) with radius 49, cut from the
			// left part. The output keeps the full 200x100 size.
			int size = Math.min(source.getWidth(), source.getHeight());
			int r = size / 2;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

			Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawCircle(r, r, r - 1, paint);

			// Picasso expects a transformation that returns a new bitmap to recycle the source. A
			// new bitmap is always created here, so the source is always recycled.
			if (source != output) {
				source.recycle();
			}

			Paint borderPaint = new Paint();
			borderPaint.setColor(BORDER_COLOR);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setAntiAlias(true);
			borderPaint.setStrokeWidth(BORDER_WIDTH);
			// The 1-pixel stroke is drawn at radius r - 1, on the edge of the filled circle.
			canvas.drawCircle(r, r, r - BORDER_WIDTH, borderPaint);

			return output;
		}

		@Override
		public String key() {
			// Picasso uses this key in its cache key, so transformed logos are cached apart from
			// untransformed ones.
			return "rounded_bordered";
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo_onboarding);
		bindWithViews();

		// Tints the spinner white with SRC_IN, keeping its shape and replacing its colour.
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// The presenter is created after the views are bound and before the listeners are set, so
		// no tap can reach a null viewPresenter.
		this.presenter = new PromoOnboardingPresenter(this, this);
		this.viewPresenter = presenter.getPromoOnboardingViewPresenter();
		this.viewPresenter.onCreate();

		llCodeHolder.setOnClickListener(this);
		llInstall.setOnClickListener(this);
		btSkip.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.viewPresenter.onResume();
	}

	private void bindWithViews(){
		ivLogo = (ImageView) findViewById(R.id.activity_promo_onboarding_logoView);
		tvPromoTitle = (TextView) findViewById(R.id.activity_promo_onboarding_promoTitle);
		tvPromoSubTitle = (TextView) findViewById(R.id.activity_promo_onboarding_promoSubtitle);
		llCodeHolder = (LinearLayout) findViewById(R.id.activity_promo_onboarding_codeHolder);
		tvCode = (TextView) findViewById(R.id.activity_promo_onboarding_code);
		tvTapToCopy = (TextView) findViewById(R.id.activity_promo_onboarding_tapToCopy);
		llInstall = (LinearLayout) findViewById(R.id.activity_promo_onboarding_installBtnHolder);
		tvInstall = (TextView) findViewById(R.id.activity_promo_onboarding_installTitle);
		progressBar = (ProgressBar) findViewById(R.id.activity_promo_onboarding_progressBar);
		btSkip = (Button) findViewById(R.id.activity_promo_onboarding_skipButton);
	}

	@Override
	protected void onDestroy() {
		presenter.destroy();
		presenter = null;
		viewPresenter = null;

		super.onDestroy();
	}

	@Override
	public void showLogo(String logoUrl) {
		try {
			// fit() waits for ivLogo to be measured. Any exception from this chain is printed, and
			// the logo stays unset.
			Picasso.with(this).load(logoUrl).transform(circleTransformation).fit().centerInside().into(ivLogo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showTitle(String title) {
		tvPromoTitle.setText(title);
	}

	@Override
	public void showSubtitle(String subTitle) {
		tvPromoSubTitle.setText(subTitle);
	}

	@Override
	public void showPromoCode(String promoCode) {
		tvCode.setText(promoCode);
		llCodeHolder.setVisibility(View.VISIBLE);
		tvTapToCopy.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePromoCode() {
		llCodeHolder.setVisibility(View.GONE);
		tvTapToCopy.setVisibility(View.GONE);
	}

	@Override
	public void showButtonTitleAsOpen(boolean tappable) {
		// true means the taxi app is installed, so the label reads "open". Otherwise it reads
		// "install".
		tvInstall.setText(tappable ? R.string.activity_promo_onboarding_open : R.string.activity_promo_onboarding_install);
	}

	@Override
	public void showCopied() {
		Toast.makeText(this, "Код скопирован!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void showErrorAlert() {
		// Posting through btSkip queues the dialog on the UI thread after the current call
		// returns, including when errorResponse is called synchronously from installTapped.
		btSkip.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(PromoOnboardingActivity.this)
						.setMessage(R.string.somethink_wrong)
						.setPositiveButton(R.string.ok, (dialog, which) -> {})
						.create().show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The ids match the three views given this listener in onCreate. Any other view is
		// ignored.
		switch (v.getId()){
			case R.id.activity_promo_onboarding_codeHolder:
				viewPresenter.codeTapped();
				break;
			case R.id.activity_promo_onboarding_installBtnHolder:
				viewPresenter.installTapped();
				break;
			case R.id.activity_promo_onboarding_skipButton:
				viewPresenter.skipTapped();
				break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
