/*
 * Lets the user turn coins into a cash withdrawal to a saved bank card. The top list holds a
 * single slot at position 0, which is either the choose item or the card picked from the bottom
 * sheet. The sheet's list holds the saved cards, followed by an add item. Each edit of the amount
 * field asks the server for the cash value and shows it. The apply button sends the slot 0 card id
 * together with the typed amount. Cards are fetched in initEvent and again on each later onStart,
 * so changes made in AddCardActivity show up on return.
 */
package com.brilario.shejiao.coin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.adapter.BankCardAdapter;
import com.brilario.shejiao.coin.model.BankCardModel;
import com.brilario.shejiao.coin.model.FigureModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CoinExchangeActivity extends BasePBActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;
    @BindView(R.id.rv_bottom_sheet)
    RecyclerView rvBottomSheet;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.view_shadow)
    View viewShadow;

    /**
     * Top list: the apply button and deleteCard both read its item 0 as the chosen account.
     */
    private BankCardAdapter adapter;

    /**
     * Sheet list of the saved cards, refilled by getCardList with the add item at the end.
     */
    private BankCardAdapter adapterBottomSheet;
    private BottomSheetBehavior behavior;

    /**
     * Stays false through the first onStart, which skips fetching because initEvent has just
     * loaded the cards.
     */
    private boolean isInit = false;

    /**
     * Numbers each figureExchange request so that only the reply to the newest one updates
     * tvExchange.
     */
    private int figureSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BankCardAdapter(mContext);
        rv.setAdapter(adapter);
        rvBottomSheet.setLayoutManager(new LinearLayoutManager(mContext));
        adapterBottomSheet = new BankCardAdapter(mContext);
        rvBottomSheet.setAdapter(adapterBottomSheet);

        // Tapping either the card or the choose item in the top slot opens the sheet so that a
        // card can be picked.
        adapter.setOnCardClickListener(new BankCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(View view, int position, BankCardModel bankCardModel) {
                showCardList();
            }

            @Override
            public void onEditClick(View view, int position, BankCardModel bankCardModel) {
                // Hands the card id to AddCardActivity under the key "id" and closes the sheet
                // behind it.
                bundle.putInt("id", bankCardModel.getId());
                goActivity(AddCardActivity.class, bundle);
                hideCardList();
            }

            @Override
            public void onDeleteClick(View view, int position, BankCardModel bankCardModel) {
                deleteCard(bankCardModel.getId(), position);
            }

            @Override
            public void onAddClick(View view, int position, BankCardModel bankCardModel) {
                goActivity(AddCardActivity.class);
            }

            @Override
            public void onChooseClick(View view, int position, BankCardModel bankCardModel) {
                showCardList();
            }
        });
        adapterBottomSheet.setOnCardClickListener(new BankCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(View view, int position, BankCardModel bankCardModel) {
                // Copies the tapped card into slot 0 of the top list, then closes the sheet.
                chooseCard(adapterBottomSheet.getData(position));
                hideCardList();
            }

            @Override
            public void onEditClick(View view, int position, BankCardModel bankCardModel) {
                bundle.putInt("id", bankCardModel.getId());
                goActivity(AddCardActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(View view, int position, BankCardModel bankCardModel) {
                deleteCard(bankCardModel.getId(), position);
            }

            @Override
            public void onAddClick(View view, int position, BankCardModel bankCardModel) {
                goActivity(AddCardActivity.class);
            }

            @Override
            public void onChooseClick(View view, int position, BankCardModel bankCardModel) {

            }
        });

        // The screen starts with both the dimming view and the sheet hidden; the sheet appears
        // only through showCardList.
        viewShadow.setVisibility(View.GONE);
        initBottomSheet();
        hideCardList();

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so each edit sends one request; text that is not a
                // number sends 0.
                figureExchange(amount(s.toString()));
            }
        });
    }

    @Override
    public void initEvent() {
        // The choose item must sit in slot 0 before the apply button can read getData(0).
        adapter.addChooseMenuItem();
        getCardList();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Example: on first launch, initEvent fetches and onStart sees isInit false, so only one
        // fetch happens; on return from AddCardActivity, onStart sees true and refetches.
        if (isInit) {
            getCardList();
        }
        isInit = true;
    }

    @OnClick({R.id.btn_apply, R.id.view_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A withdrawal needs a real card in slot 0. The amount is parsed again from the field,
            // so an empty or non-numeric field sends 0.
            case R.id.btn_apply:
                //申请提现
                // -88888 marks the placeholder "choose account" item
                if (adapter.getData(0).getId() == -88888)
                    showToast("请选择收款账户");
                else
                    exchangeCoin(adapter.getData(0).getId(), amount(etInput.getText().toString()));
                break;
            case R.id.view_shadow:
                hideCardList();
                break;
        }
    }

    /** The typed coin amount; 0 while the text is not yet a number (empty, "."). */
    private float amount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initBottomSheet() {
        // Skipping the collapsed state makes the sheet go straight from expanded to hidden.
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setSkipCollapsed(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Also clears the shadow when the sheet is swiped away instead of being closed
                // through hideCardList.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (viewShadow.getVisibility() == View.VISIBLE)
                        viewShadow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void showCardList() {
        // Expands the sheet and fades the dimming view in over 200 ms; tapping that view calls
        // hideCardList.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        viewShadow.startAnimation(animation);
        viewShadow.setVisibility(View.VISIBLE);
    }

    private void hideCardList() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        viewShadow.startAnimation(animation);
        viewShadow.setVisibility(View.GONE);
    }

    private void chooseCard(BankCardModel model) {
        // Replaces item 0 with the chosen card, so the top list keeps only one account at a time.
        adapter.resetDataWithAnim(0, model);
    }


    private void getCardList() {
        api().getCardList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BankCardModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BankCardModel>> listBaseJsonBean) {
                        // A code of 1 marks success; any other code shows the server's message and
                        // leaves the list as it was.
                        if (listBaseJsonBean.getCode() == 1) {
                            adapterBottomSheet.resetDataList(listBaseJsonBean.getData());
                            // The add item is appended after the cards so that it stays last.
                            adapterBottomSheet.addAddMenuItem();
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void deleteCard(int id, int position) {
        api().deleteCard(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            // Reloads the sheet. If the deleted card was the one in slot 0, the
                            // top list falls back to the choose item, so apply shows the prompt
                            // instead of sending that id.
                            getCardList();
                            if (adapter.getData(0).getId() == id) {
                                adapter.clearDataList();
                                adapter.addChooseMenuItem();
                            }
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void figureExchange(float coin) {
        // Example: typing "1" and then "12" sends requests 1 and 2. If reply 1 arrives after reply
        // 2, its seq of 1 no longer equals figureSeq 2, so it is dropped and the shown value stays
        // the one for "12".
        final int seq = ++figureSeq;
        api().figureExchange(Config.Token, coin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<FigureModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<FigureModel> figureModelBaseJsonBean) {
                        if (seq != figureSeq) return;
                        if (figureModelBaseJsonBean.getCode() == 1) {
                            // Shows the cash value the server returned for the typed coins.
                            tvExchange.setText("" + figureModelBaseJsonBean.getData().getRmb());
                        } else {
                            showToast(figureModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void exchangeCoin(int bankId, float coin) {
        api().exchangeCoin(Config.Token, bankId, coin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // The server's message is shown whether or not the withdrawal succeeded;
                        // the field and the chosen card are left unchanged.
                        if (baseJsonBean.getCode() == 1) {
                            showToast(baseJsonBean.getMsg());
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }
}
