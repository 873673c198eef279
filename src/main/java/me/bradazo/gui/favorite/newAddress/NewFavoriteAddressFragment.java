/*
 * Form for naming and tagging a favorite address: the fragment builds the UI and forwards every
 * edit and button press to NewFavoriteAddressPresenter. The presenter calls back through the view
 * interface to redraw the name, the address text and the tag highlights. Arguments are two
 * Parceler-wrapped AddressModel objects plus a flag, stored by createFragment and unwrapped in
 * onViewCreated. The presenter holds the edited model, and the fragment keeps only the binding and
 * button array. Both must exist before attachView, because attachView at once calls updateData and
 * updateButtonsBg.
 */
package me.bradazo.gui.favorite.newAddress;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentNewFavoriteBinding;

import org.parceler.Parcels;

public class NewFavoriteAddressFragment extends BaseConnectionFragment implements NewFavoriteAddressMvpView, TextWatcher {

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return this.presenter;
    }

    //region CONSTANTS
    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_HOMEWORK_TAGS_VISIBLE = "home_work_tags_visible";
    public static final String EXTRA_RESULT = "result";
    //endregion

    //region FIELDS
    @NonNull
    private NewFavoriteAddressPresenter presenter = new NewFavoriteAddressPresenter();
    /**
     * Filled in onViewCreated; each button carries its AddressTag as its view tag, which
     * updateButtonsBg compares against.
     */
    private ImageButton[] btns;
    FragmentNewFavoriteBinding binding;
    //endregion

    //region CONSTRUCTORS
    public static Fragment createFragment(AddressModel addressModel, AddressModel favorite, boolean isHomeworkTagsVisible) {
        Fragment fragment = new NewFavoriteAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_FAVORITE, Parcels.wrap(addressModel));
        bundle.putParcelable(EXTRA_ADDRESS, Parcels.wrap(favorite));
        bundle.putBoolean(EXTRA_HOMEWORK_TAGS_VISIBLE, isHomeworkTagsVisible);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    //region INTERFACE
    @Override
    public void updateButtonsBg(AddressTag tag) {
        // A button is highlighted only when its view tag is the same reference as the given tag. A
        // null tag, or one that no button carries, leaves all seven unselected; for example HOME
        // selects only tagHome.
        for (ImageButton btn : btns) {
            // not selected
            if (btn.getTag() == null || tag == null || btn.getTag() != tag) {
                btn.setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.tag_bkg));
                continue;
            }

            btn.setBackground(AppCompatResources.getDrawable(getActivity(), R.drawable.tag_bkg_selected));
        }
    }

    @Override
    public void updateData(AddressModel addressModel) {
        if (addressModel != null) {
            // The name field is filled only for models flagged as favorites; setting it fires
            // afterTextChanged, which writes the same text back into the presenter's model.
            if (addressModel.isFavorite()) {
                binding.name.setText(addressModel.getName());
            }
            // The locality is prefixed only when present and different from the address line:
            // locality "City" and line "Main St 5" give "City, Main St 5", while equal values show
            // the line once.
            if (addressModel.getLocalityName() != null && !addressModel.getLocalityName().equals(addressModel.getNewFavoriteAddressLine()))
                binding.address.setText(addressModel.getLocalityName() + ", " + addressModel.getNewFavoriteAddressLine());
            else
                binding.address.setText(addressModel.getNewFavoriteAddressLine());

            updateButtonsBg(addressModel.getTag());
        }
    }

    @Override
    public void showLoader(boolean isActive) {
    }

    @Override
    public void shakeField() {
        shakeView(binding.name);
    }

    @Override
    public void shakeTags() {
        shakeView(binding.tagsHolder);
    }

    private void shakeView(View view) {

        long time = 50;
        // Moves the view 10 pixels right and back; with REVERSE mode and three repeats it plays
        // four 50 ms passes, about 200 ms, ending where it started.
        TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
        anim.setDuration(time);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(3);
        view.startAnimation(anim);
    }

    //endregion

    //region EVENTS
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s, so every change, including setText from updateData,
        // updates the presenter's name.
        presenter.onNameChanged(binding.name.getText());
    }
    //endregion


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentNewFavoriteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View tags must be set before attachView, since updateData highlights the button whose
        // tag matches the model.
        binding.tagRhomb.setTag(AddressTag.RHOMB);
        binding.tagTriangle.setTag(AddressTag.TRIANGLE);
        binding.tagTetris.setTag(AddressTag.TETRIS);
        binding.tagHeart.setTag(AddressTag.HEART);
        binding.tagCup.setTag(AddressTag.CUP);
        binding.tagHome.setTag(AddressTag.HOME);
        binding.tagWork.setTag(AddressTag.WORK);
        // Assigned before attachView, otherwise updateButtonsBg would iterate a null array.
        btns = new ImageButton[]{
                binding.tagRhomb,
                binding.tagTriangle,
                binding.tagTetris,
                binding.tagHeart,
                binding.tagCup,
                binding.tagHome,
                binding.tagWork
        };
        // Registered before attachView, so the initial name set by updateData also reaches the
        // presenter.
        binding.name.addTextChangedListener(this);
        binding.tagRhomb.setOnClickListener(v -> presenter.onRhombButtonPressed());
        binding.tagTriangle.setOnClickListener(v -> presenter.onTriangleButtonPressed());
        binding.tagTetris.setOnClickListener(v -> presenter.onTetrisButtonPressed());
        binding.tagHeart.setOnClickListener(v -> presenter.onHeartButtonPressed());
        binding.tagCup.setOnClickListener(v -> presenter.onCupButtonPressed());
        binding.tagHome.setOnClickListener(v -> presenter.onHomeButtonPressed());
        // The work button only selects the WORK tag; saving happens from the save button.
        binding.tagWork.setOnClickListener(v -> presenter.onSaveWorkButtonPressed());
        binding.save.setOnClickListener(v -> presenter.onSaveAddressButtonPressed());

        AddressModel favorite = null;
        AddressModel address = null;
        boolean isHomeworkTagsVisible = false;
        if (getArguments() != null) {
            favorite = (AddressModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_FAVORITE));
            address = (AddressModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_ADDRESS));
            isHomeworkTagsVisible = getArguments().getBoolean(EXTRA_HOMEWORK_TAGS_VISIBLE);
        }
        presenter.attachView(NewFavoriteAddressFragment.this, favorite, address, isHomeworkTagsVisible);
    }
}
