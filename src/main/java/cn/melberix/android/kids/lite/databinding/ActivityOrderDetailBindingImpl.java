/*
 * Concrete binding that keeps fourteen views of the order-detail layout in step with an
 * OrderDetailVM. The constructor resolves every view through mapBindings, then invalidateAll
 * schedules a first full pass. Observable fields on the model report changes through
 * onFieldChange, whose handlers each set one bit in mDirtyFlags, and setViewModel sets the model
 * bit. executeBindings takes and clears those bits, re-reads only the fields whose own bit or the
 * model bit is set, and re-registers listeners on them. It then pushes text or visibility to the
 * matching views. mDirtyFlags is changed only inside synchronized(this) blocks after construction.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.account.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.OrderDetailVM;
import cn.melberix.android.kids.lite.views.LoadView;

public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding  {

    /**
     * With no included layouts, mapBindings has no nested bindings to create for this root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 15 through 30 of the bindings array, for views that are found by id
     * rather than by a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 through 14 are left for the tagged views whose tags the constructor clears; the
        // ids here fill the remaining slots up to 30.
        sViewsWithIds.put(2131363510, 15);
        sViewsWithIds.put(2131363511, 16);
        // Slot 17 is passed to the base constructor as divider.
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(2131364050, 18);
        sViewsWithIds.put(2131364053, 19);
        sViewsWithIds.put(2131362004, 20);
        sViewsWithIds.put(2131362211, 21);
        sViewsWithIds.put(2131362210, 22);
        sViewsWithIds.put(2131362212, 23);
        sViewsWithIds.put(2131362214, 24);
        sViewsWithIds.put(2131362213, 25);
        sViewsWithIds.put(2131362224, 26);
        sViewsWithIds.put(2131362223, 27);
        sViewsWithIds.put(2131362221, 28);
        sViewsWithIds.put(2131362220, 29);
        sViewsWithIds.put(2131363328, 30);
    }
    // dirty flag bits 0-14 follow the observed fields, bit 15 (0x8000) rebinds everything
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the layout root; its tag is cleared but no expression ever updates it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 10; executeBindings sets its visibility from the Boolean field returned by
     * getHasDelivery.
     */
    @NonNull
    private final ConstraintLayout mboundView10;

    /**
     * mapBindings walks the root and returns an array of 31 slots, indexes 0 to 30, that the
     * private constructor casts into typed views.
     */
    public ActivityOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable slots, 0 to 14, that updateRegistration and onFieldChange
        // use. The casts must line up with the abstract constructor's parameter order; for
        // example, bindings[20] becomes amountText and bindings[9] becomes statusLayout.
        super(bindingComponent, root, 15
            , (FontTextView) bindings[20]
            , (ConstraintLayout) bindings[9]
            , (RecyclerView) bindings[22]
            , (FontTextView) bindings[21]
            , (ImageView) bindings[23]
            , (FontTextView) bindings[25]
            , (FontTextView) bindings[24]
            , (FontTextView) bindings[11]
            , (FontTextView) bindings[13]
            , (FontTextView) bindings[14]
            , (FontTextView) bindings[29]
            , (FontTextView) bindings[28]
            , (FontTextView) bindings[12]
            , (FontTextView) bindings[27]
            , (FontTextView) bindings[26]
            , (View) bindings[17]
            , (LoadView) bindings[30]
            , (FontTextView) bindings[2]
            , (FontTextView) bindings[3]
            , (NestedScrollView) bindings[1]
            , (SmTitleBar) bindings[15]
            , (ImageView) bindings[16]
            , (FontTextView) bindings[5]
            , (FontTextView) bindings[4]
            , (ImageView) bindings[18]
            , (FontTextView) bindings[19]
            , (FontTextView) bindings[7]
            , (FontTextView) bindings[8]
            , (ImageView) bindings[6]
            );
        // Clears the layout tags that mapBindings used to locate each bound view, so those tags do
        // not stay on the views after binding.
        this.statusLayout.setTag(null);
        this.totalText.setTag(null);
        this.titleText.setTag(null);
        this.addressText.setTag(null);
        this.orderStatusText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ConstraintLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.dateText.setTag(null);
        this.noteText.setTag(null);
        this.scrollView.setTag(null);
        this.extraInfoText.setTag(null);
        this.footerText.setTag(null);
        this.priceText.setTag(null);
        this.couponText.setTag(null);
        this.coverImage.setTag(null);
        // Ties this binding to its root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled pass never sees an
        // unassigned view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x8000. That bit is part of every mask in executeBindings, so the
     * next pass recomputes every expression and any pending bits it replaces lose nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any bit is set; this binding has no child bindings whose pending state
     * also needs checking.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 18, the same id setViewModel passes to notifyPropertyChanged, is accepted.
     * Any other id returns false so the caller knows the variable was not taken. A
     * non-OrderDetailVM object under id 18 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setViewModel((OrderDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderDetailVM viewModel) {
        // Moves the slot-3 listener from the old model to the new one, or drops it for null,
        // before the field is replaced.
        updateRegistration(3, viewModel);
        this.mOrderDetailVm = viewModel;
        synchronized(this) {
            // Bit 0x8 is in every expression mask, so replacing the model makes the next pass
            // re-read all fourteen values and re-register all field listeners on the new model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        // The base class is asked to rebind after the flag is set, so the scheduled pass sees bit
        // 0x8.
        super.requestRebind();
    }

    /**
     * Dispatches a change in observable slot localFieldId to its handler. A true return means a
     * dirty bit was set; an unknown slot returns false and nothing is marked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The unchecked casts hold because executeBindings registers each slot with the
                // matching type; for example, slot 0 always gets the ObservableField<String> from
                // getArea2.
                return onChangeOrderDetailVmTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeOrderDetailVmIsSendVisible((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeOrderDetailVmNote((ObservableField<String>) object, fieldId);
            case 3 :
                // Slot 3 is the model object itself, registered in setViewModel and not in
                // executeBindings.
                return onChangeOrderDetailVm((OrderDetailVM) object, fieldId);
            case 4 :
                return onChangeOrderDetailVmFooter((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeOrderDetailVmIsExpanded((ObservableField<Boolean>) object, fieldId);
            case 6 :
                return onChangeOrderDetailVmDate((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeOrderDetailVmCouponPrice((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeOrderDetailVmTotal((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeOrderDetailVmPrice((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeOrderDetailVmIsPaid((ObservableField<Boolean>) object, fieldId);
            case 11 :
                return onChangeOrderDetailVmPhone((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeOrderDetailVmOrderStatus((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeOrderDetailVmExtraInfo((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeOrderDetailVmAddress((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each field handler acts only on fieldId 0, the whole-object change an ObservableField
     * reports when its value is set. It marks the bit 1 shifted by its slot number, for example
     * slot 0 gives 0x1 and slot 14 gives 0x4000, and ignores any other fieldId.
     */
    private boolean onChangeOrderDetailVmTitle(ObservableField<String> OrderDetailVmTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmIsSendVisible(ObservableField<Boolean> OrderDetailVmIsSendVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmNote(ObservableField<String> OrderDetailVmNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the model itself, only a whole-object notification (fieldId 0) sets 0x8; a change
     * reported for one specific property id returns false and causes no rebind.
     */
    private boolean onChangeOrderDetailVm(OrderDetailVM OrderDetailVm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmFooter(ObservableField<String> OrderDetailVmFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmIsExpanded(ObservableField<Boolean> OrderDetailVmIsExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmDate(ObservableField<String> OrderDetailVmDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmCouponPrice(ObservableField<String> OrderDetailVmCouponPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmTotal(ObservableField<String> OrderDetailVmTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmPrice(ObservableField<String> OrderDetailVmPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmIsPaid(ObservableField<Boolean> OrderDetailVmIsPaid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmPhone(ObservableField<String> OrderDetailVmPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmOrderStatus(ObservableField<String> OrderDetailVmOrderStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmExtraInfo(ObservableField<String> OrderDetailVmExtraInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderDetailVmAddress(ObservableField<String> OrderDetailVmAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The model is read once into a local so every block below works against the same
        // instance, even if setViewModel runs concurrently.
        OrderDetailVM orderDetailVm = mOrderDetailVm;
        String orderDetailVmTitleGet;
        int sendVisibility;
        String orderDetailVmNoteGet;
        int expandedVisibility;
        String orderDetailVmDateGet;
        String orderDetailVmPriceGet;
        String orderDetailVmOrderStatusGet;
        String orderDetailVmPhoneGet;
        String orderDetailVmFooterGet;
        String orderDetailVmTotalGet;
        String orderDetailVmExtraInfoGet;
        String orderDetailVmAddressGet;
        int paidVisibility;
        String orderDetailVmCouponPriceGet;

        // 0xffff covers bit 15 (full rebind) and bits 0 to 14 (model and fields); if none is set,
        // the else branch below skips all reads.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // 0x8009 is full rebind 0x8000, model 0x8 and title slot 0x1. For example, a set on
            // the getArea2 field alone sets 0x1, so only this block and the titleText update run.
            if ((dirtyFlags & 0x8009L) != 0L) {
                ObservableField<String> orderDetailVmTitle;
                if (orderDetailVm != null) {
                    orderDetailVmTitle = orderDetailVm.getArea2();
                } else {
                    orderDetailVmTitle = null;
                }
                // Re-registering each pass keeps slot 0 on the current model's field; passing null
                // when the model is null removes the old listener.
                updateRegistration(0, orderDetailVmTitle);
                if (orderDetailVmTitle != null) {
                    orderDetailVmTitleGet = orderDetailVmTitle.get();
                } else {
                    orderDetailVmTitleGet = null;
                }
            } else {
                orderDetailVmTitleGet = null;
            }
            // 0x800a combines full rebind, model and slot 1, the field from getHasTreasures.
            long sendFlags = dirtyFlags & 0x800aL;
            if (sendFlags != 0L) {
                ObservableField<Boolean> orderDetailVmIsSendVisible;
                if (orderDetailVm != null) {
                    orderDetailVmIsSendVisible = orderDetailVm.getHasTreasures();
                } else {
                    orderDetailVmIsSendVisible = null;
                }
                updateRegistration(1, orderDetailVmIsSendVisible);
                // safeUnbox turns a null Boolean into false, so a null model or a null field value
                // hides statusLayout.
                boolean sendVisible = ViewDataBinding.safeUnbox(orderDetailVmIsSendVisible != null ? orderDetailVmIsSendVisible.get() : null);
                if (sendFlags != 0L) {
                    dirtyFlags |= sendVisible ? 0x80000L : 0x40000L;
                }
                if (!sendVisible) {
                    // GONE removes statusLayout from layout entirely, while the two other Boolean
                    // fields below use INVISIBLE, which keeps their space.
                    sendVisibility = View.GONE;
                } else {
                    sendVisibility = View.VISIBLE;
                }
            } else {
                // This default is never applied, because the statusLayout update further down uses
                // the same 0x800a mask that skipped this block.
                sendVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x800cL) != 0L) {
                ObservableField<String> orderDetailVmNote;
                if (orderDetailVm != null) {
                    orderDetailVmNote = orderDetailVm.getTermName();
                } else {
                    orderDetailVmNote = null;
                }
                updateRegistration(2, orderDetailVmNote);
                if (orderDetailVmNote != null) {
                    orderDetailVmNoteGet = orderDetailVmNote.get();
                } else {
                    orderDetailVmNoteGet = null;
                }
            } else {
                orderDetailVmNoteGet = null;
            }
            // 0x8018 pairs full rebind and model with slot 4, the field from getPurchasedTime that
            // feeds footerText.
            if ((dirtyFlags & 0x8018L) != 0L) {
                ObservableField<String> orderDetailVmFooter;
                if (orderDetailVm != null) {
                    orderDetailVmFooter = orderDetailVm.getPurchasedTime();
                } else {
                    orderDetailVmFooter = null;
                }
                updateRegistration(4, orderDetailVmFooter);
                if (orderDetailVmFooter != null) {
                    orderDetailVmFooterGet = orderDetailVmFooter.get();
                } else {
                    orderDetailVmFooterGet = null;
                }
            } else {
                orderDetailVmFooterGet = null;
            }
            // 0x8028 pairs full rebind and model with slot 5, the field from getHasDelivery that
            // controls mboundView10.
            long expandedFlags = dirtyFlags & 0x8028L;
            if (expandedFlags != 0L) {
                ObservableField<Boolean> orderDetailVmIsExpanded;
                if (orderDetailVm != null) {
                    orderDetailVmIsExpanded = orderDetailVm.getHasDelivery();
                } else {
                    orderDetailVmIsExpanded = null;
                }
                updateRegistration(5, orderDetailVmIsExpanded);
                boolean expanded = ViewDataBinding.safeUnbox(orderDetailVmIsExpanded != null ? orderDetailVmIsExpanded.get() : null);
                if (expandedFlags != 0L) {
                    dirtyFlags |= expanded ? 0x20000L : 0x10000L;
                }
                if (!expanded) {
                    // A false or null value leaves mboundView10 invisible but still taking space
                    // in the layout.
                    expandedVisibility = View.INVISIBLE;
                } else {
                    expandedVisibility = View.VISIBLE;
                }
            } else {
                expandedVisibility = View.VISIBLE;
            }
            // 0x8048 covers slot 6, the getPackageName field that feeds dateText.
            if ((dirtyFlags & 0x8048L) != 0L) {
                ObservableField<String> orderDetailVmDate;
                if (orderDetailVm != null) {
                    orderDetailVmDate = orderDetailVm.getPackageName();
                } else {
                    orderDetailVmDate = null;
                }
                updateRegistration(6, orderDetailVmDate);
                if (orderDetailVmDate != null) {
                    orderDetailVmDateGet = orderDetailVmDate.get();
                } else {
                    orderDetailVmDateGet = null;
                }
            } else {
                orderDetailVmDateGet = null;
            }
            // 0x8088 covers slot 7, the getTeacherWechatId2 field that feeds couponText.
            if ((dirtyFlags & 0x8088L) != 0L) {
                ObservableField<String> orderDetailVmCouponPrice;
                if (orderDetailVm != null) {
                    orderDetailVmCouponPrice = orderDetailVm.getTeacherWechatId2();
                } else {
                    orderDetailVmCouponPrice = null;
                }
                updateRegistration(7, orderDetailVmCouponPrice);
                if (orderDetailVmCouponPrice != null) {
                    orderDetailVmCouponPriceGet = orderDetailVmCouponPrice.get();
                } else {
                    orderDetailVmCouponPriceGet = null;
                }
            } else {
                orderDetailVmCouponPriceGet = null;
            }
            // 0x8108 covers slot 8, the getUserName2 field that feeds totalText.
            if ((dirtyFlags & 0x8108L) != 0L) {
                ObservableField<String> orderDetailVmTotal;
                if (orderDetailVm != null) {
                    orderDetailVmTotal = orderDetailVm.getUserName2();
                } else {
                    orderDetailVmTotal = null;
                }
                updateRegistration(8, orderDetailVmTotal);
                if (orderDetailVmTotal != null) {
                    orderDetailVmTotalGet = orderDetailVmTotal.get();
                } else {
                    orderDetailVmTotalGet = null;
                }
            } else {
                orderDetailVmTotalGet = null;
            }
            // 0x8208 covers slot 9, the getTeacherWechatName2 field that feeds priceText.
            if ((dirtyFlags & 0x8208L) != 0L) {
                ObservableField<String> orderDetailVmPrice;
                if (orderDetailVm != null) {
                    orderDetailVmPrice = orderDetailVm.getTeacherWechatName2();
                } else {
                    orderDetailVmPrice = null;
                }
                updateRegistration(9, orderDetailVmPrice);
                if (orderDetailVmPrice != null) {
                    orderDetailVmPriceGet = orderDetailVmPrice.get();
                } else {
                    orderDetailVmPriceGet = null;
                }
            } else {
                orderDetailVmPriceGet = null;
            }
            // 0x8408 covers slot 10, the getContentVisible field that controls scrollView.
            long paidFlags = dirtyFlags & 0x8408L;
            if (paidFlags != 0L) {
                ObservableField<Boolean> orderDetailVmIsPaid;
                if (orderDetailVm != null) {
                    orderDetailVmIsPaid = orderDetailVm.getContentVisible();
                } else {
                    orderDetailVmIsPaid = null;
                }
                updateRegistration(10, orderDetailVmIsPaid);
                boolean paid = ViewDataBinding.safeUnbox(orderDetailVmIsPaid != null ? orderDetailVmIsPaid.get() : null);
                if (paidFlags != 0L) {
                    dirtyFlags |= paid ? 0x200000L : 0x100000L;
                }
                // The branches are ordered the other way round from the two Boolean blocks above,
                // with the same result: true gives VISIBLE and false or null gives INVISIBLE.
                if (paid) {
                    paidVisibility = View.VISIBLE;
                } else {
                    paidVisibility = View.INVISIBLE;
                }
            } else {
                paidVisibility = View.VISIBLE;
            }
            // 0x8808 covers slot 11, the getTeacherWechatUrl2 field whose value is later handed to
            // loadImage for coverImage.
            if ((dirtyFlags & 0x8808L) != 0L) {
                ObservableField<String> orderDetailVmPhone;
                if (orderDetailVm != null) {
                    orderDetailVmPhone = orderDetailVm.getTeacherWechatUrl2();
                } else {
                    orderDetailVmPhone = null;
                }
                updateRegistration(11, orderDetailVmPhone);
                if (orderDetailVmPhone != null) {
                    orderDetailVmPhoneGet = orderDetailVmPhone.get();
                } else {
                    orderDetailVmPhoneGet = null;
                }
            } else {
                orderDetailVmPhoneGet = null;
            }
            // 0x9008 covers slot 12, the getPhone2 field that feeds orderStatusText.
            if ((dirtyFlags & 0x9008L) != 0L) {
                ObservableField<String> orderDetailVmOrderStatus;
                if (orderDetailVm != null) {
                    orderDetailVmOrderStatus = orderDetailVm.getPhone2();
                } else {
                    orderDetailVmOrderStatus = null;
                }
                updateRegistration(12, orderDetailVmOrderStatus);
                if (orderDetailVmOrderStatus != null) {
                    orderDetailVmOrderStatusGet = orderDetailVmOrderStatus.get();
                } else {
                    orderDetailVmOrderStatusGet = null;
                }
            } else {
                orderDetailVmOrderStatusGet = null;
            }
            // 0xa008 covers slot 13, the getPrice field that feeds extraInfoText.
            if ((dirtyFlags & 0xa008L) != 0L) {
                ObservableField<String> orderDetailVmExtraInfo;
                if (orderDetailVm != null) {
                    orderDetailVmExtraInfo = orderDetailVm.getPrice();
                } else {
                    orderDetailVmExtraInfo = null;
                }
                updateRegistration(13, orderDetailVmExtraInfo);
                if (orderDetailVmExtraInfo != null) {
                    orderDetailVmExtraInfoGet = orderDetailVmExtraInfo.get();
                } else {
                    orderDetailVmExtraInfoGet = null;
                }
            } else {
                orderDetailVmExtraInfoGet = null;
            }
            // 0xc008 covers slot 14, the getAddress2 field that feeds addressText.
            if ((dirtyFlags & 0xc008L) != 0L) {
                ObservableField<String> orderDetailVmAddress;
                if (orderDetailVm != null) {
                    orderDetailVmAddress = orderDetailVm.getAddress2();
                } else {
                    orderDetailVmAddress = null;
                }
                updateRegistration(14, orderDetailVmAddress);
                if (orderDetailVmAddress != null) {
                    orderDetailVmAddressGet = orderDetailVmAddress.get();
                } else {
                    orderDetailVmAddressGet = null;
                }
            } else {
                orderDetailVmAddressGet = null;
            }
        } else {
            // Reached only when bits 0 to 15 are all clear; these values only satisfy definite
            // assignment, since every update below tests a mask inside 0xffff and so none runs.
            paidVisibility = View.VISIBLE;
            orderDetailVmAddressGet = null;
            orderDetailVmOrderStatusGet = null;
            orderDetailVmTitleGet = null;
            orderDetailVmExtraInfoGet = null;
            orderDetailVmNoteGet = null;
            expandedVisibility = View.VISIBLE;
            sendVisibility = View.VISIBLE;
            orderDetailVmTotalGet = null;
            orderDetailVmFooterGet = null;
            orderDetailVmPriceGet = null;
            orderDetailVmDateGet = null;
            orderDetailVmCouponPriceGet = null;
            orderDetailVmPhoneGet = null;
        }
        // The apply phase reuses each compute block's mask, so a view is touched only when its
        // value was actually re-read in this pass.
        if ((dirtyFlags & 0x800aL) != 0L) {
            this.statusLayout.setVisibility(sendVisibility);
        }
        if ((dirtyFlags & 0x8108L) != 0L) {
            TextViewBindingAdapter.setText(this.totalText, orderDetailVmTotalGet);
        }
        if ((dirtyFlags & 0x8009L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, orderDetailVmTitleGet);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            TextViewBindingAdapter.setText(this.addressText, orderDetailVmAddressGet);
        }
        if ((dirtyFlags & 0x9008L) != 0L) {
            TextViewBindingAdapter.setText(this.orderStatusText, orderDetailVmOrderStatusGet);
        }
        if ((dirtyFlags & 0x8028L) != 0L) {
            // mboundView10 receives the visibility computed from getHasDelivery; INVISIBLE keeps
            // the rest of the layout from shifting.
            this.mboundView10.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x8048L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, orderDetailVmDateGet);
        }
        if ((dirtyFlags & 0x800cL) != 0L) {
            TextViewBindingAdapter.setText(this.noteText, orderDetailVmNoteGet);
        }
        if ((dirtyFlags & 0x8408L) != 0L) {
            // scrollView visibility follows getContentVisible, so a null model leaves the
            // scrolling content invisible.
            this.scrollView.setVisibility(paidVisibility);
        }
        if ((dirtyFlags & 0xa008L) != 0L) {
            TextViewBindingAdapter.setText(this.extraInfoText, orderDetailVmExtraInfoGet);
        }
        if ((dirtyFlags & 0x8018L) != 0L) {
            TextViewBindingAdapter.setText(this.footerText, orderDetailVmFooterGet);
        }
        if ((dirtyFlags & 0x8208L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, orderDetailVmPriceGet);
        }
        if ((dirtyFlags & 0x8088L) != 0L) {
            TextViewBindingAdapter.setText(this.couponText, orderDetailVmCouponPriceGet);
        }
        // Runs on a full rebind, a model change or a set on slot 11.
        if ((dirtyFlags & 0x8808L) != 0L) {
            // coverImage is set through the static OrderDetailVM.loadImage, under bit 0x800, with
            // a string that may be null.
            OrderDetailVM.loadImage(this.coverImage, orderDetailVmPhoneGet);
        }
    }
}
