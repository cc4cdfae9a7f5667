/*
 * Binds a paged list of history entries to rows that are grouped under sticky Today, Yesterday and
 * Older headers, and gives each row a popup menu of actions. The paging base class diffs pages
 * with HistoryEntryCallback and drives onCreateViewHolder and onBindViewHolder. The header
 * decoration calls getHeaderId and the header methods, which share headerLabelFor, so a header's
 * id and its text always come from the same label. Each row holder reads the adapter's WhatsApp
 * and photo flags while it binds, builds its popup from them, and routes menu picks and WhatsApp
 * button taps to the listener given at construction.
 */
package com.melveria.wabi.wad.modules.history.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.annimon.stream.Optional;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.application.glide.GlideApp;
import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.model.IHistoryEntry;
import com.melveria.wabi.wad.modules.history.calllogs.util.ContactHelper;
import com.melveria.wabi.wad.modules.whatsapp.WAProduct;
import com.melveria.wabi.wad.util.DeviceUtils;
import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.github.marlonlom.utilities.timeago.TimeAgoMessages;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class BaseHistoryEntryAdapter<T extends IHistoryEntry> extends PagedListAdapter<T, RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * One single-thread executor is shared by every adapter instance, so contact photo lookups
     * from all rows run one at a time, in submission order, off the main thread.
     */
    private static final Scheduler ioScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Items are matched by id and compared with equals, so a changed entry that keeps its id is
     * rebound in place and not removed and re-added.
     */
    private static DiffUtil.ItemCallback diffCallback = new HistoryEntryCallback();
    private final OnMenuItemClickListener menuListener;
    private final Context context;
    /**
     * The three flags below are read only inside ViewHolder.bind. Changing them has no effect on
     * rows already on screen until those rows are rebound.
     */
    private boolean whatsAppEnabled;
    private boolean whatsAppBusinessEnabled;
    private boolean showContactPhotos;

    public BaseHistoryEntryAdapter(Context context, OnMenuItemClickListener<T> menuListener) {
        super(diffCallback);
        this.menuListener = menuListener;
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        // A null item is a paging placeholder that has not loaded yet, and it gets no header.
        IHistoryEntry entry = getItem(position);
        if (entry == null) {
            return SimpleHeaderDecoration.NO_HEADER_ID;
        } else {
            // The header id is the hash of the label string, so every entry that falls on the same
            // day bucket shares one sticky header.
            String label = headerLabelFor(context, entry.getDate());
            return label.hashCode();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeader(((HeaderViewHolder) viewholder), position);
    }

    /**
     * Header holders are not recycled through viewType; the sticky-header decoration creates them
     * through onCreateHeaderViewHolder.
     */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeader(final HeaderViewHolder header, int position) {
        IHistoryEntry entry = getItem(position);
        if (entry == null) {
            // Placeholders get empty text, so a header reused from a loaded item does not show a
            // stale label.
            header.header_text.setText("");
        } else {
            Context context = header.itemView.getContext();
            String label = headerLabelFor(context, entry.getDate());
            header.header_text.setText(label);
        }
    }

    /**
     * Midnight at the start of today in the default time zone is the boundary for Today, and the
     * midnight before it is the boundary for Yesterday. Both comparisons are strict, so an entry
     * stamped exactly at today's 00:00:00.000 is labelled Yesterday. For example, with today as
     * the 10th, 09:15 on the 10th gives Today, 23:00 on the 9th gives Yesterday, and anything from
     * 00:00 on the 9th or earlier gives Older.
     */
    private String headerLabelFor(Context context, Date date) {
        long dateMillis = date.getTime();
        String label = "";

        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance starts from the current time, so clearing hour, minute, second and
        // millisecond leaves today's midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        if (dateMillis > cal.getTimeInMillis()) {
            label = context.getString(R.string.today);
        } else {
            // Stepping back one calendar day, and not 24 hours, keeps the Yesterday boundary at
            // midnight across daylight-saving changes.
            cal.add(Calendar.DATE, -1);
            if (dateMillis > cal.getTimeInMillis()) {
                label = context.getString(R.string.yesterday);
            } else {
                label = context.getString(R.string.older);
            }
        }
        return label;
    }

    /**
     * Returns early when nothing changed, to avoid a full rebind. Otherwise every row has to be
     * rebound, because these flags decide each row's default WhatsApp product and the items in its
     * popup.
     */
    public void setWhatsAppFlags(boolean waEnabled, boolean waBusinessEnabled) {
        if (this.whatsAppEnabled == waEnabled && this.whatsAppBusinessEnabled == waBusinessEnabled) return;
        this.whatsAppEnabled = waEnabled;
        this.whatsAppBusinessEnabled = waBusinessEnabled;
        notifyDataSetChanged();
    }

    /**
     * Turning photos off does not clear images already loaded. It only stops new lookups when rows
     * are rebound.
     */
    public void setContactPhotosEnabled(boolean enabled) {
        if (this.showContactPhotos == enabled) return;
        this.showContactPhotos = enabled;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindViewHolder(((ViewHolder) viewHolder), position);
    }

    /**
     * viewType is ignored, and every item row uses the same layout and holder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        IHistoryEntry entry = getItem(position);
        holder.bind(entry);
    }

    /**
     * Subclasses override this to drop the delete item from every row's popup. The value is read
     * each time a row is bound.
     */
    protected boolean showDeleteOption() {
        return true;
    }

    /**
     * Every callback receives the entry of the row that was tapped. onOpenWhatsApp also receives
     * the product that was chosen, either from the popup or from the row's WhatsApp button.
     */
    public interface OnMenuItemClickListener<T extends IHistoryEntry> {
        void onDelete(T entry);
        void onCall(T entry);
        void onMessage(T entry);
        void onAddContact(T entry);
        void onUpdateContact(T entry);
        void onOpenWhatsApp(T entry, WAProduct product);
    }

    private static class HistoryEntryCallback extends DiffUtil.ItemCallback<IHistoryEntry> {
        @Override
        public boolean areItemsTheSame(IHistoryEntry oldItem, IHistoryEntry newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(IHistoryEntry oldItem, IHistoryEntry newItem) {
            return oldItem.equals(newItem);
        }
    }

    /**
     * An inner class, so it can reach the adapter's members; its fields are filled by the matching
     * view binding when ButterKnife.bind runs.
     */
    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text)
        TextView header_text;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner class, so it reads the adapter's flags, menuListener and showDeleteOption directly.
     * It also receives popup menu picks as the menu adapter's click listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements HistoryEntryMenuAdapter.OnItemClickListener {

        @BindView(R.id.contact_image)
        CircleImageView contact_image;

        @BindView(R.id.contact_phone)
        TextView contact_phone;

        @BindView(R.id.history_action)
        ImageView history_action;

        @BindView(R.id.time_ago)
        TextView time_ago;

        @BindView(R.id.action_wa)
        ImageButton action_wa;

        /**
         * The popup is rebuilt on every bind, because its items depend on the current entry and
         * flags. product is the WhatsApp item shown in it, or null when none is shown.
         */
        private ListPopupWindow popupWindow;
        private IHistoryEntry entry;
        private WAProduct product;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_history, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Null entries are paging placeholders and are not bound; the row ignores taps until an
         * entry is bound.
         */
        public void bind(IHistoryEntry entry) {
            Timber.d("Item: " + entry);
            // Assigning before the null check clears any entry left from an earlier bind, so a
            // recycled row that becomes a placeholder ignores taps.
            this.entry = entry;
            if (entry == null) {
                return;
            }

            Context context = itemView.getContext();


            // The same drawable is the initial image and the fallback for the photo load, so rows
            // without a contact photo show a white user icon.
            IconicsDrawable placeholder = new IconicsDrawable(context)
                    .color(ContextCompat.getColor(context, R.color.white))
                    .icon(FontAwesome.Icon.faw_user_alt)
                    .paddingDp(10)
                    .sizeDp(40);
            contact_image.setImageDrawable(placeholder);

            contact_phone.setText(entry.getPhoneNumber());

            // With photos disabled, the placeholder set above stays in place.
            if (showContactPhotos) {
                loadContactImage(entry, context, placeholder);
            }
            setActionIcon(history_action, entry.getAction());
            styleActionButton(action_wa, entry.getAction());

            // The message bundle is loaded with ResourceBundle.getBundle on each bind, and
            // relative times are computed against the moment of binding. They are not refreshed
            // while the row stays on screen.
            TimeAgoMessages.Builder builder = new TimeAgoMessages.Builder();
            builder.setInnerBundle(ResourceBundle.getBundle("com.melveria.wabi.wad.timeago.messages"));
            TimeAgoMessages messages = builder.build();

            time_ago.setText(TimeAgo.using(entry.getDate().getTime(), messages));

            // Select default product
            this.product = null;
            // Business is preferred whenever it is enabled, unless the entry itself was a WhatsApp
            // Business action. For example, a WAB_OUT entry with both products enabled gets
            // WHATSAPP, while the same entry with only Business enabled gets null and so no
            // WhatsApp item in the popup.
            if (this.entry.getAction() != Action.WAB_OUT && whatsAppBusinessEnabled) {
                this.product = WAProduct.WHATSAPP_BUSINESS;
            } else if (whatsAppEnabled) {
                this.product = WAProduct.WHATSAPP;
            }


            // This must run after product is chosen, because the menu adapter reads the product
            // when it is built.
            initPopupMenu(itemView);
        }

        private void loadContactImage(IHistoryEntry entry, Context context, IconicsDrawable placeholder) {
            // RxJava 2 cannot emit null from a Single, so a missing contact is wrapped in an
            // Optional and unwrapped on the main thread.
            Single.fromCallable(() -> {
                return Optional.ofNullable(ContactHelper.findContactPhotoUri(context, entry.getPhoneNumber()));
            })
                    .subscribeOn(ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contactUri -> {
                        // A null URI is passed on to Glide. With placeholder and error both set to
                        // the same icon, the row keeps the user icon.
                        Uri uri = contactUri.orElse(null);

                        GlideApp.with(context).load(uri)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .into(contact_image);
                    });
        }

        /**
         * Only WAB_OUT gets the Business icon and colour. Every other action shows the standard
         * WhatsApp button, to match onActionWaClicked, which opens WhatsApp for those actions.
         */
        private void styleActionButton(ImageButton imageButton, Action action) {
            Context context = imageButton.getContext();
            switch (action) {
                case WAB_OUT:
                    imageButton.setImageResource(R.drawable.ic_wab_fill_grey_32);
                    ImageViewCompat.setImageTintList(imageButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wab_action_bg)));
                    break;
                case WA_OUT:
                case CALL_OUT:
                case CALL_IN:
                case CALL_MISSED:
                case UNKNOWN:
                    imageButton.setImageResource(R.drawable.ic_wa_fill_grey_32);
                    ImageViewCompat.setImageTintList(imageButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wa_action_bg)));
                    break;
            }
        }

        private void initPopupMenu(View anchor) {
            Context context = anchor.getContext();
            popupWindow = new ListPopupWindow(context);
            // showDeleteOption is virtual, so a subclass such as the call-log adapter controls
            // whether the delete item appears.
            HistoryEntryMenuAdapter menu = new HistoryEntryMenuAdapter(context, this, this.product, showDeleteOption());
            popupWindow.setAdapter(menu);
            popupWindow.setAnchorView(anchor);
            // A modal popup takes touches outside it to dismiss itself, and it does not pass them
            // on to the list.
            popupWindow.setModal(true);
        }

        /**
         * WhatsApp actions use tinted drawables, and call actions use font icons coloured green,
         * blue or red by direction.
         */
        private void setActionIcon(ImageView imageView, Action action) {
            Context context = imageView.getContext();

            switch (action) {
                case WAB_OUT:
                    imageView.setImageResource(R.drawable.ic_wab_grey_12);
                    ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wab_action_bg)));
                    break;
                case WA_OUT:
                    imageView.setImageResource(R.drawable.ic_wa_grey_12);
                    ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.wa_action_bg)));
                    break;
                case CALL_OUT:
                    imageView.setImageDrawable(new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_call_made)
                            .colorRes(R.color.dialer_call_green)
                            .paddingDp(1)
                            .sizeDp(12));
                    break;
                case CALL_IN:
                    imageView.setImageDrawable(new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_call_received)
                            .colorRes(R.color.dialer_blue)
                            .paddingDp(1)
                            .sizeDp(12));
                    break;
                case CALL_MISSED:
                    imageView.setImageDrawable(new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_phone_missed)
                            .colorRes(R.color.dialer_red)
                            .sizeDp(12));
                    break;
                case UNKNOWN:
                    imageView.setImageDrawable(
                            new IconicsDrawable(context)
                                    .icon(GoogleMaterial.Icon.gmd_access_time)
                                    .colorRes(R.color.colorIcon)
                                    .sizeDp(12));
                    break;
            }
        }

        @OnClick(R.id.root)
        void onCardClicked(View view) {
            if (entry == null) return;
            // A second tap on the same card closes the open popup, not reopening it.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            // The popup is sized to the card's current width, which is only known at tap time.
            popupWindow.setContentWidth(view.getWidth());

            Rect pos = new Rect();
            view.getGlobalVisibleRect(pos);

            // The card's top edge is compared with half of the second value from
            // DeviceUtils.getScreenSize. For example, with 1920 there, the threshold is 960, and a
            // card whose top is at 1200 gets an offset of -3 dp; a card at 400 gets +3 dp.
            int screenHeight = DeviceUtils.getScreenSize(view.getContext())[1];
            int halfScreenHeight = screenHeight / 2;

            int offset = 3;
            if (pos.top > halfScreenHeight) {
                offset = -offset;
            }
            popupWindow.setVerticalOffset(DeviceUtils.dpToPx(offset));
            popupWindow.show();
            // Clearing the selection removes any highlighted row left from a previous showing.
            popupWindow.clearListSelection();
        }

        @OnClick(R.id.action_wa)
        void onActionWaClicked() {
            // This button ignores the default product chosen in bind and the enable flags, and
            // picks the product from the entry's own action.
            if (entry == null) return;
            WAProduct selectedWAProduct;
            Action action = entry.getAction();
            switch (action) {
                case WA_OUT:
                    selectedWAProduct = WAProduct.WHATSAPP;
                    break;
                case WAB_OUT:
                    selectedWAProduct = WAProduct.WHATSAPP_BUSINESS;
                    break;
                case CALL_OUT:
                case CALL_IN:
                case CALL_MISSED:
                case UNKNOWN:
                    selectedWAProduct = WAProduct.WHATSAPP;
                    break;
                // Any Action constant that is not listed above opens WhatsApp Business.
                default:
                    selectedWAProduct = WAProduct.WHATSAPP_BUSINESS;
                    break;
            }

            menuListener.onOpenWhatsApp(entry, selectedWAProduct);
        }


        @Override
        public void onItemClick(HistoryEntryMenuAdapter.MenuEntry item) {
            // The popup is dismissed before the listener runs, so a listener that removes the
            // entry or starts another screen does not leave it open.
            popupWindow.dismiss();
            // Matching is by identity against the shared static MenuEntry instances, which are the
            // only objects the menu adapter holds.
            if (item == HistoryEntryMenuAdapter.deleteEntry) {
                menuListener.onDelete(entry);
            } else if (item == HistoryEntryMenuAdapter.waEntry) {
                menuListener.onOpenWhatsApp(entry, WAProduct.WHATSAPP);
            } else if (item == HistoryEntryMenuAdapter.waBusinessEntry) {
                menuListener.onOpenWhatsApp(entry, WAProduct.WHATSAPP_BUSINESS);
            } else if (item == HistoryEntryMenuAdapter.callEntry) {
                menuListener.onCall(entry);
            } else if (item == HistoryEntryMenuAdapter.messageEntry) {
                menuListener.onMessage(entry);
            } else if (item == HistoryEntryMenuAdapter.addContactEntry) {
                menuListener.onAddContact(entry);
            } else if (item == HistoryEntryMenuAdapter.updateContactEntry) {
                menuListener.onUpdateContact(entry);
            }
        }
    }
}
