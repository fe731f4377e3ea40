/*
 * Shows one kind of notification list (likes, comments, sign-ups, evaluations, photo-view
 * applications, invite codes or one of three system-message types), chosen by the integer pageType
 * read from the launching Intent. onCreate reads the type and initView sets the title from it.
 * setupList then attaches a SystemMessageAdapter and calls loadPageData, which sends a paged GET
 * for that type. Each response callback stores the rows in the matching list field and hands that
 * same list object to the adapter, which builds rows from those lists by position. The activity's
 * own clicks, row taps and row-button clicks all pass through ClickFilterAspect with a JoinPoint
 * and a closure before their bodies run, and EventBus delivers UpdatePhotoEvent between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.sk.weichat.ui.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.makeramen.roundedimageview.RoundedImageView;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.bean.message.EvaluationNot;
import org.lornelia.MIAN.bean.Join;
import com.sk.weichat.bean.message.Praise;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.ParamUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.PullToRefreshSlideListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;
import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Apply;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.InviteCode;
import org.lornelia.MIAN.bean.SystemMsg;
import org.lornelia.MIAN.bean.UpdatePhotoEvent;
import org.lornelia.MIAN.ui.PersonalAlbumActivity;
import org.lornelia.MIAN.ui.RadioDetailActivity;
import org.lornelia.MIAN.ui.TikTokDetailActivity;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.view.MyCommentsPopupWindow;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the page type. It is read with a default of
     * 0, and 0 matches no case in initView or loadPageData, so such a page sets no title text and
     * loads nothing.
     */
    public static final String PAGE_TYPE_KEY = "页面类型";
    /**
     * Set once in onCreate and never changed afterwards, so every switch on it (title, loader,
     * item click, row binding, span text) takes the same branch for the activity's lifetime. This
     * is also why a recycled row view only ever carries state from one page type.
     */
    int pageType;                                                                               //页面类型
    private PullToRefreshSlideListView listView;
    private RelativeLayout emptyView;
    private TextView tipView;
    private MyCommentsPopupWindow progressView;
    private SystemMessageAdapter adapter;
    /**
     * One list per page type, and only the one matching pageType is ever filled. The load
     * callbacks pass this exact list object to adapter.setItems, so the adapter's items and the
     * field are the same instance. That lets bindItem index the field by position while getCount
     * reads items.
     */
    List<Praise> praises = new ArrayList<>();                                                   //点赞
    private List<EvaluationNot> evaluations = new ArrayList<>();                                //评价
    List<Join> joins = new ArrayList<>();                                                       //报名
    private List<InviteCode> inviteCodes = new ArrayList<>();                                   //邀请码
    List<Apply> applies = new ArrayList<>();                                                    //申请图片查看
    List<CommentBean> comments = new ArrayList<>();                                             //所有评论
    List<SystemMsg> systemMsgs = new ArrayList<>();                                             //系统消息
    /**
     * Index of the next page to request. It starts at 0, each successful non-empty load increments
     * it, and pull-down or a successful appeal resets it to 0. A response at pageIndex 0 replaces
     * the list and any later one appends. With pageSize 20, the first load asks for page 0 and
     * sets pageIndex to 1; a pull-up then asks for page 1 and adds its rows after the first 20.
     */
    private int pageIndex = 0;
    /**
     * Rows per request, sent as pageSize for most lists and as limit for invite codes.
     */
    private int pageSize = 20;
    /**
     * Starts true and is cleared only by loadInviteCodes, when a page returns fewer than pageSize
     * rows, for example 7 rows when 20 were asked for.
     */
    private boolean hasMore = true;
    /**
     * Static join-point descriptors, one per intercepted click method. They are built once in the
     * static block and combined with the current listener and arguments each time a click is
     * dispatched.
     */
    private static JoinPoint.StaticPart clickJoinPoint, itemClickJoinPoint, evaluationJoinPoint, photoJoinPoint, acceptJoinPoint, rejectJoinPoint, avatarJoinPoint;

    static {
        // Every descriptor comes from this one Factory bound to this class. Each names the
        // signature (modifiers, method, declaring type, parameter types and names, return type) of
        // the click method it stands for.
        Factory factory = new Factory("SystemMessageActivity.java", SystemMessageActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.SystemMessageActivity", "android.view.View", "v", "", "void"), 1209);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.message.SystemMessageActivity$ItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 199);
        // The five row-button listeners share one signature shape, onClick(View) on a nested class
        // of ClickListeners, so listenerJoinPoint builds them from just the listener's simple
        // name.
        evaluationJoinPoint = listenerJoinPoint(factory, "EvaluationClickListener", 788);
        photoJoinPoint = listenerJoinPoint(factory, "PhotoClickListener", 805);
        acceptJoinPoint = listenerJoinPoint(factory, "AcceptClickListener", 833);
        rejectJoinPoint = listenerJoinPoint(factory, "RejectClickListener", 850);
        avatarJoinPoint = listenerJoinPoint(factory, "AvatarClickListener", 868);
    }

    /**
     * Builds the execution descriptor for onClick(View v) on SystemMessageActivity$ClickListeners$
     * plus the given name. The declaring type is assembled by string concatenation, so renaming a
     * listener class without changing the name passed here leaves a descriptor naming a type that
     * no longer exists.
     */
    private static JoinPoint.StaticPart listenerJoinPoint(Factory factory, String listener, int line) {
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.SystemMessageActivity$ClickListeners$" + listener, "android.view.View", "v", "", "void"), line);
    }

    /**
     * Each click goes through ClickFilterAspect's advice, which runs the closure, which runs the body.
     */
    static void filterClick(AroundClosureFactory closureFactory, JoinPoint.StaticPart staticPart, Object listener, View v) {
        // The listener is passed as both the this and the target of the join point, with the
        // clicked view as its single argument. The closure state is built in the order listener,
        // view, join point, the same outer order ItemClickListener uses with its extra arguments
        // in between. By around-advice semantics, the body runs only if the aspect proceeds with
        // the closure.
        JoinPoint joinPoint = Factory.makeJP(staticPart, listener, listener, v);
        ClickFilterAspect.getAspect().aroundOnClick(closureFactory.create(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Lets each caller pass its closure class's constructor as a method reference, such as
     * SystemMessageClickClosure::new, so filterClick can wrap the state array without knowing
     * which click it serves.
     */
    interface AroundClosureFactory {
        org.aspectj.runtime.internal.AroundClosure create(Object[] state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // The layout must be set before initView looks up views, and pageType must be read before
        // initView because the title switch depends on it. setupList runs last because it triggers
        // the first network load, whose callbacks use tipView, listView and emptyView.
        pageType = getIntent().getIntExtra(PAGE_TYPE_KEY, 0);
        // Hides the action bar; the layout supplies its own title view and back icon.
        getSupportActionBar().hide();
        // 初始化
        EventBus.getDefault().register(this);
        // EventBus registration happens before the first load and is undone in onDestroy. Between
        // the two, onPhotoUpdated receives UpdatePhotoEvent on the main thread.
        initView();
        setupList();
    }

    @Override
    protected void initImmersionBar() {
        // Draws a white status bar with dark icons. fitsSystemWindows(true) pads the content so
        // the title bar is not placed under the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 初始化VIEW
     */
    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_title_message);
        // Maps the page type to a title resource: 10, 11 and 12 are system-message pages, and 301
        // to 308 are notification pages. 303, 304 and any other value have no case and leave the
        // title untouched.
        switch (pageType) {
            case 10:
                titleView.setText(R.string.radio_msg);
                break;
            case 11:
                titleView.setText(R.string.app_name);
                break;
            case 12:
                titleView.setText(R.string.earnings_reminder);
                break;
            case 301:
                titleView.setText(R.string.dianzan);                                            //点赞
                break;
            case 302:
                titleView.setText(R.string.comment);                                            //评论
                break;
            case 305:
                titleView.setText(R.string.sign_up);                                            //报名
                break;
            case 306:
                titleView.setText(R.string.evaluation_not);                                     //评价
                break;
            case 307:
                titleView.setText(R.string.look_apply);                                         //查看申请
                break;
            case 308:
                titleView.setText(R.string.invite_code);                                        //邀请码
            default:
                break;
        }
        // The back icon and the retry tip both use this activity as listener, so both go through
        // onClick and the click filter; onClickBody tells them apart by view id.
        findViewById(R.id.iv_back_message).setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_load_message);
        tipView.setOnClickListener(this);
        listView = (PullToRefreshSlideListView) findViewById(R.id.lv_content_message);
        // Shown in place of the list by updateEmptyView when a load leaves the current list empty.
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view_park);
    }

    /**
     * listview设置
     */
    private void setupList() {
        // The adapter starts with an empty item list, so no rows appear until the first load's
        // callback calls setItems.
        adapter = new SystemMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Resetting to 0 makes the next callback replace the list rather than append to
                // it, so a pull-down discards all older pages.
                pageIndex = 0;
                loadPageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Requests the page at the current pageIndex, which the last successful load
                // already advanced. A pull-up after an empty or failed load asks for the same page
                // again.
                loadPageData();
            }
        });
        // Whole-row taps go to ItemClickListener. Taps on the avatar, title or buttons inside a
        // row are handled by listeners the adapter attaches in bindItem.
        listView.setOnItemClickListener(new ItemClickListener());
        // 加载第一页数据
        loadPageData();
    }

    /**
     * Opens the detail or profile screen for a tapped row. onItemClick only packages its arguments
     * for the click filter; the work is in onItemClicked, reached through onItemClickBody once the
     * aspect lets the click through.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position and id are boxed with Conversions because join-point arguments are an
            // Object array. The same boxed values go into both the join point and the closure
            // state, after the listener, parent and view.
            Object[] args = {parent, view, Conversions.intObject(position), Conversions.longObject(id)};
            JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, args);
            ClickFilterAspect.getAspect().aroundOnClick(new SystemMessageItemClickClosure(new Object[]{this, parent, view, args[2], args[3], joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Static entry point that the closure calls with the listener passed explicitly. Only
         * position is used; the other parameters mirror the intercepted signature.
         */
        static final void onItemClickBody(ItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
            listener.onItemClicked(position);
        }

        /**
         * The item-click position is one greater than the data index, so every lookup uses
         * position - 1: tapping the first row arrives as position 1 and reads element 0. Pages 11,
         * 306 and 308 have no case here, so tapping their rows opens nothing.
         */
        private void onItemClicked(int position) {
                switch (pageType) {
                    case 301:
                        // Type 1 opens the item in TikTokDetailActivity; any other type opens
                        // RadioDetailActivity with the same msgId.
                        if (praises.get(position - 1).getType() == 1) {
                            openTikTokDetail(praises.get(position - 1).getMsgId());
                        } else {
                            openRadioDetail(praises.get(position - 1).getMsgId());
                        }
                        break;
                    case 12:
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        // Earnings rows open the profile of the user id carried in the message,
                        // converted to a string for the userId extra.
                        intent.putExtra("userId", String.valueOf(systemMsgs.get(position-1).getUserId()));
                        startActivity(intent);
                        break;
                    case 302:
                        if (comments.get(position - 1).getType() == 1) {
                            openTikTokDetail(comments.get(position - 1).getMsgId());
                        } else {
                            openRadioDetail(comments.get(position - 1).getMsgId());
                        }
                        break;
                    case 305:
                        openRadioDetail(joins.get(position - 1).getMsgId());
                        break;
                    case 307:
                        Apply apply = applies.get(position - 1);
                        // The profile shown is the other party's. If the signed-in user is the
                        // applicant (own id equals apply.getUserId as a string), the target user
                        // opens; otherwise the applicant opens. For example, own id "42" with
                        // userId 42 and toUserId 7 opens user 7.
                        int otherId = getSelf().getUserId().equals(String.valueOf(apply.getUserId())) ? apply.getToUserId() : apply.getUserId();
                        Intent profileIntent = new Intent(context, UserInfoActivity.class);
                        profileIntent.putExtra("userId", String.valueOf(otherId));
                        startActivity(profileIntent);
                        break;
                    case 10:
                        // Page-10 rows open the broadcast by getMessageId, not by getMsgId as the
                        // like and comment pages do.
                        openRadioDetail(systemMsgs.get(position - 1).getMessageId());
                        break;
                    default:
                        break;
                }
            }
    }

    /**
     * 按页面类型加载数据
     */
    private void loadPageData() {
        // Dispatches on pageType to one loader. The three system-message pages share
        // loadSystemMessages and differ only in the type argument (10 → 1, 11 → 2, 12 → 3). Every
        // loader reads pageIndex when it runs, so callers set it first: pull-down and submitApply
        // set 0, while pull-up and the retry tip keep the current value.
        switch (pageType) {
            case 301:
                loadPraises();
                break;
            case 305:
                loadJoins();
                break;
            case 306:
                loadEvaluations();
                break;
            case 302:
                loadComments();
                break;
            case 307:
                loadApplies();
                break;
            case 308:
                loadInviteCodes();
                break;
            case 10:
                loadSystemMessages(1);
                break;
            case 11:
                loadSystemMessages(2);
                break;
            case 12:
                loadSystemMessages(3);
                break;
            default:
                break;
        }
    }

    /**
     * Only the photo-view application page reacts. The first application whose id equals the
     * event's photo id is marked as looked at and the list is redrawn. The loop then returns, so a
     * later row with the same id keeps its old flag. Because the adapter's items are the same
     * object as applies, the in-place change is what the redrawn row shows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPhotoUpdated(UpdatePhotoEvent event) {
        // 获取被申请的记录
        if (pageType == 307) {
            for (int i = 0; i < applies.size(); i++) {
                if (applies.get(i).getId().equals(event.getMyPhoto().getPhotoId())) {
                    // Value 1 is what bindItem treats as looked at: it selects the photo-type
                    // views and switches the label to the destroyed text.
                    applies.get(i).setImageIsLooked(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 依据传入的列表判断是否显示emptyView
     */
    private boolean updateEmptyView(List list) {
        // Returns true when the empty view is shown. null and an empty list are treated alike. The
        // list and the empty view are toggled with INVISIBLE rather than GONE, so each keeps its
        // layout space.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            return false;
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * The click listeners of the adapter's rows; the adapter builds them.
     */
    abstract class ClickListeners extends SlideBaseAdapter {
        /**
         * ClickListeners is an abstract SlideBaseAdapter that only passes the context up, so
         * SystemMessageAdapter inherits these listener classes. As inner classes they reach both
         * the adapter's mContext and the activity's lists and methods.
         */
        ClickListeners(Context context) {
            super(context);
        }

        /**
         * 申诉评价
         */
        class EvaluationClickListener implements View.OnClickListener {
            /**
             * The notification captured when the row was bound; its id is sent as the target of
             * the appeal.
             */
            final EvaluationNot evaluation;

            EvaluationClickListener(EvaluationNot evaluation) {
                this.evaluation = evaluation;
            }

            @Override
            public void onClick(View v) {
                // Every row listener follows the same steps. onClick hands itself to filterClick
                // with its own closure constructor and descriptor, the closure calls the static
                // onClickBody, and that calls the private clicked method, which holds the real
                // work.
                filterClick(SystemMessageEvaluationClickClosure::new, evaluationJoinPoint, this, v);
            }

            static final void onClickBody(EvaluationClickListener listener, View v, JoinPoint joinPoint) {
                listener.clicked();
            }

            private void clicked() {
                // On success submitApply reloads from page 0, so the row is redrawn from fresh
                // server data rather than edited locally.
                submitApply(evaluation.getId());
            }
        }

        /**
         * 查看申请的图片
         */
        class PhotoClickListener implements View.OnClickListener {
            /**
             * Captured at bind time. When reviewApply later replaces the list entry, this listener
             * keeps the old object until the row is bound again by the redraw.
             */
            final Apply apply;

            PhotoClickListener(Apply apply) {
                this.apply = apply;
            }

            @Override
            public void onClick(View v) {
                filterClick(SystemMessagePhotoClickClosure::new, photoJoinPoint, this, v);
            }

            static final void onClickBody(PhotoClickListener listener, View v, JoinPoint joinPoint) {
                listener.clicked();
            }

            private void clicked() {
                // Wraps the single application image in a one-element MyPhoto list and opens
                // PersonalAlbumActivity at index 0. The photo id is set to the application id,
                // which is the value onPhotoUpdated later matches against. The application's
                // current looked-at flag travels with the photo.
                List<MyPhoto> photoList = new ArrayList<>();
                MyPhoto photo = new MyPhoto();
                photo.setOriginalUrl(apply.getImage());
                photo.setPhotoId(apply.getId());
                photo.setType(3);
                photo.setIsLooked(apply.getImageIsLooked());
                photoList.add(photo);
                Intent intent = new Intent(mContext, PersonalAlbumActivity.class);
                intent.putExtra("position", 0);
                intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) photoList);
                mContext.startActivity(intent);
            }
        }

        /**
         * 允许查看图片
         */
        class AcceptClickListener implements View.OnClickListener {
            /**
             * Adapter position, which equals the index into applies; there is no header offset
             * here, unlike item clicks.
             */
            final int position;

            AcceptClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                filterClick(SystemMessageAcceptClickClosure::new, acceptJoinPoint, this, v);
            }

            static final void onClickBody(AcceptClickListener listener, View v, JoinPoint joinPoint) {
                listener.clicked();
            }

            private void clicked() {
                // Sends status 1 for this application; RejectClickListener sends -1 for the same
                // position.
                reviewApply(position, 1);
            }
        }

        /**
         * 拒绝查看图片
         */
        class RejectClickListener implements View.OnClickListener {
            final int position;

            RejectClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                filterClick(SystemMessageRejectClickClosure::new, rejectJoinPoint, this, v);
            }

            static final void onClickBody(RejectClickListener listener, View v, JoinPoint joinPoint) {
                listener.clicked();
            }

            private void clicked() {
                reviewApply(position, -1);
            }
        }

        /**
         * 点击头像查看用户主页，点赞页不允许查看同性用户
         */
        class AvatarClickListener implements View.OnClickListener {
            final int position;
            /**
             * Profile intent built in bindItem, already carrying the row's userId extra; the
             * listener only launches it.
             */
            final Intent intent;

            AvatarClickListener(int position, Intent intent) {
                this.position = position;
                this.intent = intent;
            }

            @Override
            public void onClick(View v) {
                filterClick(SystemMessageAvatarClickClosure::new, avatarJoinPoint, this, v);
            }

            static final void onClickBody(AvatarClickListener listener, View v, JoinPoint joinPoint) {
                listener.clicked();
            }

            private void clicked() {
                // On the like page, a liker who is not the signed-in user and has the same sex
                // value is not opened. A toast is shown instead, with the lady text when that sex
                // is 0 and the men text for any other value. Own likes, different sexes and all
                // other pages start the intent. position here is the adapter position, so
                // praises.get(position) needs no offset.
                if (pageType == 301 && !praises.get(position).getUserId().equals(coreManager.getSelf().getUserId()) &&
                        praises.get(position).getSex() == coreManager.getSelf().getSex()) {
                    if (praises.get(position).getSex() == 0) {
                        ToastUtil.showToast(mContext, R.string.lady_cannot_see_other_lady);
                        return;
                    } else {
                        ToastUtil.showToast(mContext, R.string.men_cannot_see_other_men);
                        return;
                    }
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 列表数据来源
     */
    class SystemMessageAdapter extends ClickListeners {
        /**
         * Starts as an empty list so getCount returns 0 before the first load; setItems later
         * replaces it with the page's own list object.
         */
        private List items = new ArrayList();

        /**
         * Lets a caller supply the initial list; setupList uses the context-only constructor.
         */
        public SystemMessageAdapter(Context context, List items) {
            super(context);
            this.items = items;
        }

        public SystemMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getFrontViewId(int position) {
            // Every row uses the same front layout. The views for all page types live in it, and
            // bindItem shows or hides them per page.
            return R.layout.item_system_message;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Counts the items list, while bindItem reads the per-type field at the same position.
            // The two stay in step only because setItems is given that field's list object.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is created through createConvertView, its sub-views are
            // looked up once and stored in the tag, and a recycled row reuses that tag. Either way
            // bindItem then rewrites the row, so anything one binding sets must be reset or
            // overwritten by the next.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createConvertView(position);
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.riv_head_item);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_content_item);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_item);
                holder.moreView = (TextView) convertView.findViewById(R.id.tv_more_item);
                // 申请图片查看
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.allowView = (TextView) convertView.findViewById(R.id.tv_allow);
                holder.refuseView = (TextView) convertView.findViewById(R.id.tv_refuse);
                holder.refusedView = (TextView) convertView.findViewById(R.id.tv_refused);
                holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_image);
                holder.photoTypeFrame = (FrameLayout) convertView.findViewById(R.id.fl_photo_type);
                holder.photoTypeIcon = (ImageView) convertView.findViewById(R.id.iv_photo_type);
                holder.photoTypeText = (TextView) convertView.findViewById(R.id.tv_photo_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(position, holder);
            return convertView;
        }

        /**
         * 更新列表数据
         */
        public void setItems(List list) {
            // Keeps the reference given, not a copy. A later addAll on the same list changes the
            // adapter's data too, and the loaders call setItems again after appending so
            // notifyDataSetChanged runs.
            this.items = list;
            notifyDataSetChanged();
        }

        public List getItems() {
            return items;
        }

        class ViewHolder {
            RoundedImageView avatarView;
            TextView titleView;
            TextView timeView;
            TextView moreView;
            ImageView imageView;
            TextView allowView;
            TextView refuseView;
            TextView refusedView;
            FrameLayout imageFrame;
            FrameLayout photoTypeFrame;
            ImageView photoTypeIcon;
            TextView photoTypeText;
        }

        /**
         * 为TextView实现富文本操作
         */
        private void bindSpanText(TextView view, int position) {
            // Builds the row title as coloured spans, with names and quoted content in gay_purple
            // and fixed text in black, reading the page list by adapter position. Pages 11 and 12
            // have no case; bindItem sets their titles itself.
            switch (pageType) {
                case 10:
                    SystemMsg systemMsg = systemMsgs.get(position);
                    SpanUtils.with(view)
                            .append(getString(R.string.users_you_like))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .append(" " + systemMsg.getNickname())
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(" " + getString(R.string.posted_a_broadcast))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                    break;
                case 301:
                    Praise praise = praises.get(position);
                    // Noun for the liked item: type 1 gives the video text; otherwise isActivity 1
                    // gives the park_favorite_item text, and anything else gives the dynamic text.
                    // The noun fills the placeholder of like_your.
                    String praiseType = praise.getType() == 1 ? getString(R.string.video2) : praise.getIsActivity() == 1 ? getString(R.string.park_favorite_item) : getString(R.string.dynamic);
                    SpanUtils.with(view)
                            .append(praise.getNickname())
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(" " + String.format(getString(R.string.like_your), praiseType))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                    break;
                case 302:
                    CommentBean comment = comments.get(position);
                    // Uses the same noun rule as likes. A reply to the user's comment uses
                    // reply_your_comment instead of the formatted comment text, and the comment
                    // body is appended directly after either.
                    String commentType = comment.getType() == 1 ? getString(R.string.video2) : comment.getIsActivity() == 1 ? getString(R.string.park_favorite_item) : getString(R.string.dynamic);
                    SpanUtils.with(view)
                            .append(comment.getNickname())
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(" " + (comment.isReplaySomeBody() ? getString(R.string.reply_your_comment) : String.format(getString(R.string.comment_your_s), commentType)) + comment.getBody())
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                    break;
                case 305:
                    Join join = joins.get(position);
                    SpanUtils.with(view)
                            .append(join.getNickname())
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(" " + getString(R.string.sign_up_for_your_show))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                    break;
                case 306:
                    EvaluationNot evaluationNot = evaluations.get(position);
                    // Types 2 and up wrap the nickname in the with and
                    // s_her_communication_pleasant texts. Type 0 formats the anonymous title with
                    // male when sex is 1 and female otherwise, followed by the message. Any other
                    // type below 2 reports an appeal result: success 1 picks successful_appeal,
                    // and any other value picks fail_appeal.
                    if (evaluationNot.getType() >= 2) {
                        SpanUtils.with(view)
                                .append(getString(R.string.with))
                                .setForegroundColor(getResources().getColor(R.color.black))
                                .append(evaluationNot.getNickname())
                                .setForegroundColor(getResources().getColor(R.color.gay_purple))
                                .append(getString(R.string.s_her_communication_pleasant))
                                .setForegroundColor(getResources().getColor(R.color.black))
                                .create();
                    } else {
                        if (evaluationNot.getType() == 0) {
                            SpanUtils.with(view)
                                    .append(String.format(getString(R.string.anonymous_comment_title), evaluationNot.getSex() == 1 ? getString(R.string.male) : getString(R.string.female)))
                                    .setForegroundColor(getResources().getColor(R.color.black))
                                    .append("\n" + evaluationNot.getMessage())
                                    .setForegroundColor(getResources().getColor(R.color.gay_purple))
                                    .append(getString(R.string.anonymous_comment_tip))
                                    .setForegroundColor(getResources().getColor(R.color.black))
                                    .create();
                        } else {
                            if (evaluationNot.getSuccess() == 1) {
                                SpanUtils.with(view)
                                        .append(getString(R.string.your_evaluation_appeal))
                                        .setForegroundColor(getResources().getColor(R.color.black))
                                        .append(evaluationNot.getMessage())
                                        .setForegroundColor(getResources().getColor(R.color.gay_purple))
                                        .append(getString(R.string.successful_appeal))
                                        .setForegroundColor(getResources().getColor(R.color.black))
                                        .create();
                            } else {
                                SpanUtils.with(view)
                                        .append(getString(R.string.your_evaluation_appeal))
                                        .setForegroundColor(getResources().getColor(R.color.black))
                                        .append(evaluationNot.getMessage())
                                        .setForegroundColor(getResources().getColor(R.color.gay_purple))
                                        .append(getString(R.string.fail_appeal))
                                        .setForegroundColor(getResources().getColor(R.color.black))
                                        .create();
                            }
                        }
                    }
                    break;
                case 307:
                    Apply apply = applies.get(position);
                    String approved;
                    String nickname;
                    // The own user is the applicant when its id matches apply.getUserId. In that
                    // case the row names the target and shows the outcome: status 1 gives the
                    // passed text, and any other status gives the rejected text. Otherwise the own
                    // user is the one asked, and the row names the applicant with the request text
                    // whatever the status.
                    if (getSelf().getUserId().equals(String.valueOf(apply.getUserId()))) {
                        approved = apply.getStatus() == 1 ? getString(R.string.application_passed_valid_for_15_days) : getString(R.string.review_request_rejected);
                        nickname = apply.getToNickname();
                    } else {
                        approved = getString(R.string.request_view_details_page);
                        nickname = apply.getNickname();
                    }
                    SpanUtils.with(view)
                            .append(nickname)
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(" " + approved)
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                    break;
                case 308:
                    // Highlights the invite code itself between two fixed black texts.
                    SpanUtils.with(view)
                            .append(getString(R.string.invitation_code_application_successfully))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .append(inviteCodes.get(position).getInviteCode())
                            .setForegroundColor(getResources().getColor(R.color.gay_purple))
                            .append(getString(R.string.click_copy_invitation_code))
                            .setForegroundColor(getResources().getColor(R.color.black))
                            .create();
                default:
                    break;
            }
        }

        /**
         * 将TextView内容赋值
         */
        private void setTextOrHide(TextView view, String content) {
            // Empty or null content hides the view with GONE so it takes no space. Otherwise the
            // view is made visible again, which matters when a recycled row had hidden it.
            if (TextUtils.isEmpty(content)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(content);
            }
        }

        /**
         * 绑定content数据
         */
        private void bindItem(final int position, ViewHolder holder) {
            Intent intent;
            // The title listener is cleared first because only pages 308 and 11 attach a
            // copy-on-tap listener. A recycled row would otherwise keep one from an earlier
            // binding, for example a page-11 row with an invite code reused for a plain message.
            holder.titleView.setOnClickListener(null);
            // A fresh profile intent is built for each binding. Cases that know the row's user add
            // the userId extra, and the intent is handed to AvatarClickListener at the end for
            // pages 301, 305, 302 and 10.
            intent = new Intent(mContext, UserInfoActivity.class);
            switch (pageType) {
                case 301:
                    Praise praise = praises.get(position);
                    loadAvatar(holder.avatarView, praise.getUserId());
                    bindSpanText(holder.titleView, position);                                               //设置titleView
                    String praiseTime = TimeUtil.formatTime(SystemMessageActivity.this, praise.getTime());
                    holder.timeView.setText(praiseTime);
                    holder.moreView.setText(R.string.go_see_s);
                    intent.putExtra("userId", String.valueOf(praise.getUserId()));
                    break;
                case 306:
                    EvaluationNot evaluationNot = evaluations.get(position);
                    // Type 2 and up shows the user's avatar and an evaluate_now label; lower types
                    // show a star drawable and no label. For type 0 the status picks the control:
                    // status 1 shows the selected appealed label, status 0 shows the to_appeal
                    // button, and every other combination hides both.
                    if (evaluationNot.getType() >= 2) {
                        loadAvatar(holder.avatarView, String.valueOf(evaluationNot.getUserId()));
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.moreView.setText(R.string.evaluate_now);
                        holder.allowView.setVisibility(View.GONE);
                        holder.refusedView.setVisibility(View.GONE);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.abc_ic_star_black_36dp);
                        holder.moreView.setVisibility(View.GONE);
                        if (evaluationNot.getType() == 0 && evaluationNot.getStatus() == 1) {
                            holder.allowView.setVisibility(View.GONE);
                            holder.refusedView.setVisibility(View.VISIBLE);
                            holder.refusedView.setText(R.string.appealed);
                            holder.refusedView.setSelected(true);
                        } else if (evaluationNot.getType() == 0 && evaluationNot.getStatus() == 0) {
                            holder.allowView.setVisibility(View.VISIBLE);
                            holder.refusedView.setVisibility(View.GONE);
                            holder.allowView.setText(R.string.to_appeal);
                        } else {
                            holder.allowView.setVisibility(View.GONE);
                            holder.refusedView.setVisibility(View.GONE);
                        }
                    }
                    bindSpanText(holder.titleView, position);                                               //设置titleView
                    String evalTime = TimeUtil.formatTime(SystemMessageActivity.this, evaluationNot.getTime());
                    holder.timeView.setText(evalTime);
                    intent.putExtra("userId", String.valueOf(evaluationNot.getUserId()));
                    // The appeal listener is set on every evaluation row, but the button is
                    // visible only for type 0 with status 0, so only those rows can reach
                    // submitApply.
                    holder.allowView.setOnClickListener(new EvaluationClickListener(evaluationNot));
                    break;
                case 305:
                    Join join = joins.get(position);
                    loadAvatar(holder.avatarView, join.getUserId());
                    bindSpanText(holder.titleView, position);
                    String timeString = TimeUtil.formatTime(SystemMessageActivity.this, join.getTime());
                    holder.timeView.setText(timeString);
                    holder.moreView.setText(R.string.go_see_s);
                    // getUserId already yields a string here, so it is put unchanged, while the
                    // other pages convert their ids with String.valueOf.
                    intent.putExtra("userId", join.getUserId());
                    break;
                case 307:
                    Apply apply = applies.get(position);
                    // The image frame is shown first and hidden again below when the own user is
                    // the applicant, so only the user who was asked sees the image and its tap
                    // target.
                    holder.imageFrame.setVisibility(View.VISIBLE);
                    holder.imageFrame.setOnClickListener(new PhotoClickListener(apply));
                    // 加载图片
                    if (AppConfig.FEATURE_ENABLED) {
                        // With FEATURE_ENABLED the image is blurred (radius 50, sampling 3) and
                        // covered with white at alpha 128 of 255, about half opacity. Without the
                        // flag the image loads unchanged.
                        RequestOptions options = new RequestOptions()
                                .transform(new BlurTransformation(50, 3), new ColorFilterTransformation(Color.argb(128, 255, 255, 255)));
                        GlideLoader.loadImage(mContext, apply.getImage(), options, holder.imageView);
                    } else {
                        GlideLoader.loadImage(mContext, apply.getImage(), null, holder.imageView);
                    }
                    // 头像部分
                    if (getSelf().getUserId().equals(String.valueOf(apply.getUserId()))) {
                        loadAvatar(holder.avatarView, apply.getToUserId() + "");
                        holder.imageFrame.setVisibility(View.GONE);
                        holder.refusedView.setVisibility(View.GONE);
                        holder.allowView.setVisibility(View.GONE);
                        holder.refuseView.setVisibility(View.GONE);
                    } else {
                        loadAvatar(holder.avatarView, apply.getUserId() + "");
                        holder.imageFrame.setVisibility(View.VISIBLE);
                        // For the user who was asked, status 0 means no decision yet: accept and
                        // refuse show and the result label hides. Any other status hides both
                        // buttons and shows the result label, with the approved text and selected
                        // state for 1 and the denied text for the rest.
                        holder.allowView.setVisibility(apply.getStatus() == 0 ? View.VISIBLE : View.GONE);
                        holder.refuseView.setVisibility(apply.getStatus() == 0 ? View.VISIBLE : View.GONE);
                        holder.refusedView.setVisibility(apply.getStatus() == 0 ? View.GONE : View.VISIBLE);
                        // 被申请者同意或拒绝后显示
                        holder.refusedView.setText(apply.getStatus() == 1 ? getString(R.string.approved_request) : getString(R.string.request_denied));
                        holder.refusedView.setSelected(apply.getStatus() == 1);
                    }
                    // The looked-at flag drives the selected state of the frame, icon and text
                    // together, and the label: 1 gives destroyed, and any other value gives
                    // burn_after_reading. The frame is visible only with FEATURE_ENABLED.
                    holder.photoTypeFrame.setSelected(apply.getImageIsLooked() == 1);
                    holder.photoTypeFrame.setVisibility(AppConfig.FEATURE_ENABLED ? View.VISIBLE : View.GONE);
                    holder.photoTypeIcon.setSelected(apply.getImageIsLooked() == 1);
                    holder.photoTypeText.setSelected(apply.getImageIsLooked() == 1);
                    holder.photoTypeText.setText(apply.getImageIsLooked() == 1 ? R.string.destroyed : R.string.burn_after_reading);
                    bindSpanText(holder.titleView, position);                       //设置titleView
                    String applyTime = TimeUtil.formatTime(SystemMessageActivity.this, apply.getTime());
                    holder.timeView.setText(applyTime);
                    holder.moreView.setText(R.string.ta_s_homepage);
                    // The accept and refuse listeners carry the adapter position, which
                    // reviewApply uses directly as the index into applies.
                    holder.allowView.setOnClickListener(new AcceptClickListener(position));
                    holder.refuseView.setOnClickListener(new RejectClickListener(position));
                    break;
                case 302:
                    CommentBean comment = comments.get(position);
                    loadAvatar(holder.avatarView, String.valueOf(comment.getUserId()));
                    bindSpanText(holder.titleView, position);
                    String timeText = TimeUtil.formatTime(SystemMessageActivity.this, comment.getTime());
                    holder.timeView.setText(timeText);
                    holder.moreView.setText(R.string.go_see_s);
                    intent.putExtra("userId", String.valueOf(comment.getUserId()));
                    break;
                // Earnings rows use the raw content as their title and get no avatar listener; a
                // tap on the row is handled by ItemClickListener.
                case 12:
                    SystemMsg profit = systemMsgs.get(position);
                    loadAvatar(holder.avatarView, String.valueOf(profit.getUserId()));
                    // 设置titleView
                    holder.titleView.setText(profit.getContent());
                    String systemMsgTimeText = TimeUtil.formatTime(SystemMessageActivity.this, profit.getTime());
                    holder.timeView.setText(systemMsgTimeText);
                    holder.moreView.setText(R.string.ta_s_homepage);
                    break;
                case 308:
                    InviteCode inviteCode = inviteCodes.get(position);
                    holder.avatarView.setImageResource(R.drawable.ic_mianju);                       //设置头像
                    bindSpanText(holder.titleView, position);                                       //设置titleView
                    holder.timeView.setVisibility(View.VISIBLE);
                    // The invite code's create time is divided by 1000 before formatting, while
                    // every other page passes its time field unchanged; for example, a value of
                    // 5000 is formatted as 5.
                    String inviteTime = TimeUtil.formatTime(SystemMessageActivity.this, inviteCode.getCreateTime() / 1000);
                    holder.timeView.setText(inviteTime);
                    holder.moreView.setVisibility(View.INVISIBLE);
                    // Tapping the title copies only the code, not the whole title text, and
                    // confirms with a toast.
                    holder.titleView.setOnClickListener(v -> {
                        copyToClipboard(inviteCode.getInviteCode());
                        ToastUtil.showToast(SystemMessageActivity.this, R.string.copied);
                    });
                    break;
                case 10:
                    SystemMsg systemMsg = systemMsgs.get(position);
                    loadAvatar(holder.avatarView, String.valueOf(systemMsg.getUserId()));
                    bindSpanText(holder.titleView, position);                                       //设置titleView
                    String systemTimeText = TimeUtil.formatTime(SystemMessageActivity.this, systemMsg.getTime());
                    holder.timeView.setText(systemTimeText);
                    holder.moreView.setText(R.string.go_see_s);
                    intent.putExtra("userId", String.valueOf(systemMsg.getUserId()));
                    break;
                case 11:
                    SystemMsg news = systemMsgs.get(position);
                    holder.avatarView.setImageResource(R.drawable.ic_mianju);
                    // 设置titleView
                    if (news.getContent().contains("邀请码申请已通过：")) {
                        // When the content contains the approval marker, splitting on it puts the
                        // text after the marker at index 1. For content that starts with the
                        // marker followed by ABC123, the pieces are an empty string and ABC123.
                        // The title is rebuilt as the marker plus that piece, and tapping copies
                        // only the piece.
                        String[] split = news.getContent().split("邀请码申请已通过：");
                        SpanUtils.with(holder.titleView)
                                .append("邀请码申请已通过：")
                                .append(split[1])
                                .setForegroundColor(getResources().getColor(R.color.gay_purple))
                                .append(getString(R.string.click_copy_invitation_code))
                                .setForegroundColor(getResources().getColor(R.color.black))
                                .create();
                        holder.titleView.setOnClickListener(v -> {
                            copyToClipboard(split[1]);
                            ToastUtil.showToast(SystemMessageActivity.this, R.string.copied);
                        });
                    } else {
                        holder.titleView.setText(news.getContent());
                    }
                    holder.timeView.setVisibility(View.VISIBLE);
                    String systemMsgTimeString = TimeUtil.formatTime(SystemMessageActivity.this, news.getTime());
                    holder.timeView.setText(systemMsgTimeString);
                    holder.moreView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // 此处完成跳转
            if (pageType != 306 && pageType != 11 && pageType != 308 && pageType != 307 && pageType != 12) {
                // Only pages 301, 305, 302 and 10 get an avatar tap; on 306, 11, 308, 307 and 12
                // no avatar listener is ever set.
                holder.avatarView.setOnClickListener(new AvatarClickListener(position, intent));
            }
        }

        private void copyToClipboard(String content) {
            // Replaces the system clipboard's primary clip with plain text; the first argument of
            // newPlainText is only the clip's label.
            ClipboardManager myClipboard = (ClipboardManager) SystemMessageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("HSFAppDemoClip", content);
            myClipboard.setPrimaryClip(myClip);
        }
    }

    /**
     * 读取评价通知
     */
    private void loadEvaluations() {
        // The tip view shows during the request and hides on any response. A response is used only
        // when resultCode is 1 and the data is non-empty: page 0 replaces evaluations, later pages
        // append, pageIndex advances and the adapter receives the list again. An empty or failed
        // page leaves the list and pageIndex unchanged, and updateEmptyView then reflects what the
        // list already holds. On a network error the tip becomes the retry prompt, which calls
        // loadPageData through onClick.
        tipView.setVisibility(View.VISIBLE);
        // ParamUtil builds the shared auth parameters from the access token and the own user; the
        // paging keys are added on top.
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().EVALUATION_NOTICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<EvaluationNot>(EvaluationNot.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                // Assigning the response list rather than copying into it makes
                                // the response object itself the field and, through setItems, the
                                // adapter's items.
                                evaluations = result.getData();
                            } else {
                                evaluations.addAll(result.getData());
                            }
                            adapter.setItems(evaluations);
                            pageIndex++;
                        }
                        updateEmptyView(evaluations);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.load_fail_and_retry);
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 加载评论通知
     */
    private void loadComments() {
        // Same paging and display flow as loadEvaluations, against the comment notice list,
        // filling comments.
        tipView.setVisibility(View.VISIBLE);
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().COMMENT_NOTICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<CommentBean>(CommentBean.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                comments = result.getData();
                            } else {
                                comments.addAll(result.getData());
                            }
                            adapter.setItems(comments);
                            pageIndex++;
                        }
                        updateEmptyView(comments);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.load_fail_and_retry);
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 加载点赞通知
     */
    private void loadPraises() {
        // Same flow, filling praises. On error this loader shows the no_data text in the tip, and
        // tapping the tip still triggers a reload.
        tipView.setVisibility(View.VISIBLE);
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().PRAISE_NOTICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Praise>(Praise.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                praises = result.getData();
                            } else {
                                praises.addAll(result.getData());
                            }
                            adapter.setItems(praises);
                            pageIndex++;
                        }
                        updateEmptyView(praises);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.no_data);                                          //无数据
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 加载申请通知
     */
    private void loadApplies() {
        // Same flow, filling applies. reviewApply and onPhotoUpdated later change entries of this
        // list in place.
        tipView.setVisibility(View.VISIBLE);
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().APPLY_NOTICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Apply>(Apply.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                applies = result.getData();
                            } else {
                                applies.addAll(result.getData());
                            }
                            adapter.setItems(applies);
                            pageIndex++;
                        }
                        updateEmptyView(applies);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.load_fail_and_retry);
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 加载报名通知
     */
    private void loadJoins() {
        // Same flow, against the sign-up notice list, filling joins.
        tipView.setVisibility(View.VISIBLE);
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().JOIN_NOTICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Join>(Join.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                joins = result.getData();
                            } else {
                                joins.addAll(result.getData());
                            }
                            adapter.setItems(joins);
                            pageIndex++;
                        }
                        updateEmptyView(joins);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.load_fail_and_retry);
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 获取邀请码
     */
    private void loadInviteCodes() {
        // This loader differs from the others: it shows no tip view, uses the paging keys page and
        // limit, and keeps one list object that it clears on page 0 and always appends to. With
        // resultCode 1, an empty total shows a no-data toast and returns before updateEmptyView
        // runs, and a page shorter than pageSize clears hasMore. Any other result code shows an
        // error-data toast.
        Map<String, String> params = ParamUtil.buildParams(coreManager.getSelfStatus().accessToken, coreManager.getSelf());
        params.put("page", pageIndex + "");
        params.put("limit", pageSize + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().INVITE_CODE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<InviteCode>(InviteCode.class) {
                    @Override
                    public void onResponse(ArrayResult<InviteCode> result) {
                        if (result.getResultCode() == 1) {
                            if (pageIndex == 0) {
                                // clear() rather than reassignment keeps inviteCodes the same
                                // object, so an adapter that already holds it sees the cleared and
                                // refilled contents.
                                inviteCodes.clear();
                            }
                            List<InviteCode> data = result.getData();
                            if (data.size() < pageSize) {
                                hasMore = false;
                            }
                            inviteCodes.addAll(data);
                            listView.onRefreshComplete();
                            if (inviteCodes.size() == 0) {
                                ToastUtil.showToast(SystemMessageActivity.this, R.string.no_data);
                                return;
                            } else {
                                adapter.setItems(inviteCodes);
                                pageIndex++;
                            }
                        } else {
                            listView.onRefreshComplete();
                            ToastUtil.showErrorData(SystemMessageActivity.this);
                        }
                        updateEmptyView(inviteCodes);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 加载系统消息，messageType为消息类型
     */
    private void loadSystemMessages(int messageType) {
        // Shared by pages 10, 11 and 12, which send type 1, 2 and 3. All three fill systemMsgs;
        // otherwise the flow matches loadEvaluations.
        tipView.setVisibility(View.VISIBLE);
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        params.put("type", messageType + "");
        HttpUtils
                .get()
                .url(coreManager.getConfig().SYSTEM_MESSAGE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<SystemMsg>(SystemMsg.class) {
                    @Override
                    public void onResponse(ArrayResult result) {
                        tipView.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            if (pageIndex == 0) {
                                systemMsgs = result.getData();
                            } else {
                                systemMsgs.addAll(result.getData());
                            }
                            adapter.setItems(systemMsgs);
                            pageIndex++;
                        }
                        updateEmptyView(systemMsgs);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        listView.onRefreshComplete();
                        tipView.setText(R.string.load_fail_and_retry);
                        tipView.setVisibility(View.VISIBLE);
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * Opens RadioDetailActivity with the id under radio_id; used by like, comment, sign-up and
     * page-10 rows.
     */
    final void openRadioDetail(String id) {
        Intent intent = new Intent(context, RadioDetailActivity.class);
        intent.putExtra("radio_id", id);                                                          //Intent传值
        startActivity(intent);
    }

    /**
     * Opens TikTokDetailActivity with the id under msg_id; used only by like and comment rows
     * whose type is 1.
     */
    final void openTikTokDetail(String msgId) {
        Intent intent = new Intent(context, TikTokDetailActivity.class);
        intent.putExtra("msg_id", msgId);
        startActivity(intent);
    }

    /**
     * Every avatar in the list goes through the shared AvatarLoader with the same two flags, false
     * and true.
     */
    public void loadAvatar(ImageView imageView, String userId) {
        AvatarLoader.getInstance().displayAvatar(this, userId, imageView, false, true);
    }

    @Override
    public void onClick(View v) {
        // Routed through the click filter like the row listeners; onClickBody does the work.
        filterClick(SystemMessageClickClosure::new, clickJoinPoint, this, v);
    }

    /**
     * Static so the closure can call it with the activity passed in. The back icon finishes the
     * activity. The tip view retries loadPageData at the current pageIndex, so after a failed
     * pull-up the same page is requested again. Other ids do nothing.
     */
    static final void onClickBody(SystemMessageActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.iv_back_message:
                activity.finish();
                break;
            case R.id.tv_load_message:
                activity.loadPageData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 审核图片查看申请
     */
    final void reviewApply(int position, int status) {
        // Sends the decision for applies[position], status 1 to accept or -1 to reject, under a
        // progress dialog that both callbacks dismiss. On resultCode 1 the entry is replaced by
        // the Apply the server returns and the list is redrawn, so the row's buttons and result
        // label follow the new status. Any other code shows the network-error toast.
        Map<String, String> params = ParamUtil.buildParams(getSelfStatus().accessToken, getSelf());
        params.put("applyId", applies.get(position).getId());
        params.put("status", status + "");
        // 弹出等待提示
        ProgressDialogUtil.show((Activity) context);
        HttpUtils
                .get()
                .url(coreManager.getConfig().APPLY_REVIEW)
                .params(params)
                .build()
                .execute(new BaseCallback<Apply>(Apply.class) {
                    @Override
                    public void onResponse(ObjectResult<Apply> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            // Replacing in place works because applies is the adapter's item list.
                            // The new entry is also what later PhotoClickListener instances and
                            // onPhotoUpdated see.
                            applies.set(position, result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showNetError(SystemMessageActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(SystemMessageActivity.this);
                    }
                });
    }

    /**
     * 提交评价申诉
     */
    final void submitApply(String id) {
        // Builds its parameters by hand with only access_token and id, not through ParamUtil. On
        // success it toasts, resets pageIndex to 0 and reloads the whole list. A failed result
        // toasts the server's message, and a network error toasts the exception's message.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("id", id);
        // 弹出等待提示
        ProgressDialogUtil.show((Activity) context);
        HttpUtils
                .get()
                .url(coreManager.getConfig().EVALUATION_APPEAL)
                .params(params)
                .build()
                .execute(new BaseCallback<Apply>(Apply.class) {
                    @Override
                    public void onResponse(ObjectResult<Apply> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(context, getString(R.string.submit_succ));
                            pageIndex = 0;
                            loadPageData();
                        } else {
                            ToastUtil.showToast(context, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });
    }

}
