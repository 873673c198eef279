/*
 * Requests a taxi order id for the first promo of the current city and reports the outcome to a
 * PromoOnboardingModelPresenter. The constructor picks the promo and builds a Retrofit client.
 * That client uses a Gson instance with a custom MetaOrderIdResponse deserializer and an OkHttp
 * client from HttpLogger. isAppInstalled and requestOrderId both read the promo's taxi app.
 * requestOrderId cancels earlier calls, sends a JSON form, and reports either a parsed body
 * through metaOrderIdResponse or an error through errorResponse.
 */
package me.bradazo.Screens.PromoOnboarding.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.amplitude.api.Amplitude;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import me.bradazo.BaseActivity;
import me.bradazo.Models.PromoModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.Screens.PromoOnboarding.presenter.PromoOnboardingModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.MetaOrderIdAPI;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.tools.HttpLogger;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PromoOnboardingModel extends HttpLogger{
	private final Context context;
	private final PromoOnboardingModelPresenter presenter;

	public final PromoModel promo;

	private final Retrofit retrofit;
	private final MetaOrderIdAPI metaOrderIdApi;
	private final Gson gson;
	private final OkHttpClient okHttpClient;

	public PromoOnboardingModel(Context context, PromoOnboardingModelPresenter presenter){
		this.context = context;
		this.presenter = presenter;

		List<PromoModel> promoList = CityManager.instance.getPromo();
		// An empty city list falls back to a blank PromoModel, so promo is never null. With three
		// promos, only the first is used.
		this.promo = promoList.size() > 0 ? promoList.get(0) : new PromoModel();

		// The custom deserializer is registered so the converter below parses order-id responses
		// through it instead of by reflection.
		gson = new GsonBuilder().registerTypeAdapter(MetaOrderIdResponse.class, new MetaOrderIdResponse.Deserializer()).create();
		okHttpClient = getHttpClient();

		// Retrofit runs on the same okHttpClient that requestOrderId cancels through its
		// dispatcher.
		retrofit = new Retrofit.Builder()
				.client(okHttpClient)
				.baseUrl(HttpHelper.baseUrl(context))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();

		metaOrderIdApi = retrofit.create(MetaOrderIdAPI.class);
	}

	public boolean isAppInstalled(){
		TaxiApp taxiApp = promo.getTaxiApp();
		return taxiApp != null && taxiApp.isInstalled(context);
	}

	public void requestOrderId(){
		TaxiApp taxiApp = promo.getTaxiApp();
		// Without a taxi app no request is sent and the presenter is told of an error.
		if (taxiApp == null){
			presenter.errorResponse();
			return;
		}

		// Cancels calls still queued or running on this client, so a repeated tap leaves only the
		// newest request able to report. The isCanceled checks in the callbacks keep the cancelled
		// calls silent.
		okHttpClient.dispatcher().cancelAll();

		SharedPreferences preferences = AppSettings.preferences(context);

		// The promo, price and local_price fields are always 1 and the currency is always RUB.
		// Only provider, phone and the ids vary.
		JsonObject postForm = new JsonObject();
		postForm.addProperty("provider", taxiApp.provider);
		postForm.addProperty("promo", 1);
		postForm.addProperty("currency_code", "RUB");
		postForm.addProperty("local_price", 1);
		postForm.addProperty("price", 1);
		postForm.addProperty("phone", AppSettings.phoneNumber(preferences));
		postForm.addProperty("advertising_id", AppSettings.ADID(preferences));

		// The Amplitude device id is sent under the key idfa, and only when it is non-null.
		String idfa = Amplitude.getInstance().getDeviceId();
		if (idfa != null)
			postForm.addProperty("idfa", idfa);

		String appFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
		if (appFlyerId != null)
			postForm.addProperty("app_flyer_id", appFlyerId);

		// The orders URL is built from the same base URL given to Retrofit and sent with the
		// default headers.
		metaOrderIdApi.getOrderId(HttpHelper.defaultHeaders(), HttpHelper.baseUrl(context) + "/api/metataxi/v1/orders", postForm).enqueue(new Callback<MetaOrderIdResponse>() {
			@Override
			public void onResponse(Call<MetaOrderIdResponse> call, Response<MetaOrderIdResponse> response) {
				// Retrofit gives a null body for non-2xx responses. In that case the presenter is
				// told of an error.
				if (!call.isCanceled()){
					if (response.body() != null)
						presenter.metaOrderIdResponse(response.body());
					else
						presenter.errorResponse();
				}
			}

			@Override
			public void onFailure(Call<MetaOrderIdResponse> call, Throwable t) {
				// Failures of cancelled calls are dropped, so a superseded request neither logs
				// nor shows an error.
				if (!call.isCanceled()){
					BaseActivity.logSomethinkWrong("PromoOnboardingModel; requesOrderId; Error: " + t.getLocalizedMessage());
					presenter.errorResponse();
				}
			}
		});
	}
}
