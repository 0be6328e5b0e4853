/*
 * Shows a bottom-sheet dialog with a product's name, price and description, and asks the
 * PaymentManager given to newInstance to buy the product when the purchase button is tapped.
 * newInstance packs the product values into the fragment arguments and keeps the manager in a
 * field. onCreateView reads the arguments back into the text views and wires the close and
 * purchase buttons. onStart then opens the sheet fully.
 */
package tellalio.me.flashgames.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import tellalio.me.flashgames.R;
import tellalio.me.flashgames.src.PaymentManager;

public class PaymentBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only by newInstance; it is not stored in the arguments or in the saved state.
     */
    private PaymentManager paymentManager;
    /**
     * The purchase listener reads the literal "product_id" rather than this constant, so both must
     * change together.
     */
    private static final String ARG_PRODUCT_ID = "product_id";

    // Editable product fields
    private String productId;
    private String productName;
    private String productPrice;
    private String productDesc;

    // Keys for savedInstanceState
    private static final String KEY_PRODUCT_NAME = "product_name";
    /**
     * These keys name the values in both the arguments bundle and the saved-state bundle.
     */
    private static final String KEY_PRODUCT_PRICE = "product_price";
    private static final String KEY_PRODUCT_DESC = "product_desc";

    // Factory method to create a new instance of the bottom sheet
    public static PaymentBottomSheet newInstance(String productId, String productName, String productPrice, String productDesc, PaymentManager paymentManager) {
        // The product values travel in the arguments Bundle, so onCreateView can read them back
        // with the same keys.
        PaymentBottomSheet fragment = new PaymentBottomSheet();
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        args.putString(KEY_PRODUCT_NAME, productName);
        args.putString(KEY_PRODUCT_PRICE, productPrice);
        args.putString(KEY_PRODUCT_DESC, productDesc);
        fragment.setArguments(args);
        // The manager is an object reference that cannot go into a Bundle, so it is assigned
        // directly to the new instance.
        fragment.paymentManager = paymentManager;  // Pass payment manager here
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without arguments the sheet keeps its default behaviour. The lookup below uses the
        // Material library's own id for the sheet container inside the dialog.
        if (getArguments() != null) {
            // Get the underlying dialog and bottom sheet view
            View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);

            // Get the bottom sheet behavior
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // Set peek height to 0
            behavior.setPeekHeight(0);

            // Set the state to COLLAPSED to initialize the sheet
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // Peek height is 0 and the state is collapsed first. Posting the expand delays it
            // until the view has been laid out, so the sheet moves from fully hidden to fully
            // expanded rather than stopping at a peek height.
            bottomSheet.post(() -> {
                // After the collapsed state is set, expand the sheet
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the bottom-sheet
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        View v = inflater.inflate(R.layout.product_bottom_sheet, container, false);

        // Close button
        Button buttonClose = v.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(vv -> dismiss());

        TextView productNameTextView = v.findViewById(R.id.product_name);
        TextView productPriceTextView = v.findViewById(R.id.product_price);
        TextView productDescTextView = v.findViewById(R.id.product_desc);
        Button btnPurchase = v.findViewById(R.id.purchase_button);

        // When there are no arguments, the text views keep their layout defaults and the purchase
        // button gets no listener.
        if (getArguments() != null) {
            // Get arguments from newInstance
            String productName = getArguments().getString(KEY_PRODUCT_NAME);
            String productPrice = getArguments().getString(KEY_PRODUCT_PRICE);
            String productDesc = getArguments().getString(KEY_PRODUCT_DESC);

            // Update the TextViews with the retrieved data
            productNameTextView.setText(productName);
            // A missing price still shows the prefix. For example, a null price displays as
            // "Price: null".
            productPriceTextView.setText("Price: " + productPrice);
            productDescTextView.setText(productDesc);
            btnPurchase.setOnClickListener(view -> {
                // The id is read when the button is clicked, not when the view is created.
                String productId = getArguments().getString("product_id");

                if(productId != null) {
                    // purchaseProduct fetches the product details again before it opens the
                    // billing flow.
                    paymentManager.purchaseProduct(productId);  // Trigger the purchase
                }
            });
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the product details
        outState.putString(KEY_PRODUCT_NAME, productName);
        // These writes use the same keys as the arguments written in newInstance.
        outState.putString(KEY_PRODUCT_PRICE, productPrice);
        outState.putString(KEY_PRODUCT_DESC, productDesc);


    }
}
