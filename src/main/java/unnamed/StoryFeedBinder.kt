/*
 * Binds one profile-story item view. It wires tap, double-tap and long-press gestures on the touch
 * view and renders a Compose tree inside the pager view, driven by LiveData. Nearly every change
 * copies the single PagerState held in pagerStateLiveData, which the composition observes:
 * setCurrentStory and bindStory swap in a story's media and user info, and the small setters flip
 * one field each. Taps flow through onStoryTap into the Compose pager and PagerController, whose
 * page-change callback writes the clamped index back. Layout bounds, keyboard offsets and player
 * events only arrive after bindObservers is called with a lifecycle owner.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.pager.PagerState as ComposePagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import pdb.app.billing.R
import pdb.app.common.UserContext
import pdb.app.repo.irl.IRLTrack
import pdb.app.user.databinding.ItemProfileFeedComposeBinding
import pdb.app.user.irl.IRLUserMoreInfoView
import pdb.app.user.irl.PlayerOverlayActionView
import pdb.app.user.irl.guide.StoryGuideViewModel
import pdb.app.user.irl.imonial.ImonialComposeSheet
import pdb.app.user.irl.toIrlUserInfoState
import pdb.app.wording.R as WordingR

/**
 * Every nullable callback is invoked with ?.invoke, so leaving one out silently skips that action.
 * As a ProgressListener, the binder stores the reported progress and item count in
 * indicatorLiveData.
 */
class StoryFeedBinder(
    private val binding: ItemProfileFeedComposeBinding,
    private val onEditProfile: ((ProfileAction) -> Unit)? = null,
    private val onDoubleTap: (() -> Unit)? = null,
    private val onStoryEnd: (() -> Unit)? = null,
    private val onPageChanged: ((Int) -> Unit)? = null,
    private val onScroll: (Boolean) -> Unit,
    private val onAvatarTap: ((String) -> Unit)? = null,
    private val onRequestToEditProfile: (Unit) -> Unit,
    private val onProfileClick: ((Unit) -> Unit)? = null,
    private val loadAction: ((String, Int) -> Unit)? = null,
    private val guideViewModel: StoryGuideViewModel,
) : ProgressListener {

    /**
     * Starts at progress 0 with zero items; setProgress and setItemCount copy this value, so they
     * would do nothing if it ever became null.
     */
    private val indicatorLiveData = MutableLiveData<IndicatorState?>(IndicatorState(0F, 0))
    /**
     * Its page-change callback is attached in init as onPageSelected, which is how
     * controller-driven page moves reach the pager state.
     */
    val pagerController = PagerController(this) { true }
    private val threshold = DensityUtil.dp(100)

    /**
     * Starts with an empty id and no stories, so the composition can render before any story is
     * bound; every setter below copies this value and does nothing while it is null.
     */
    private val pagerStateLiveData = MutableLiveData<PagerState?>(
        PagerState("", emptyList(), fullViewStyle = true)
    )

    /**
     * Holds the last single tap; the timestamp token makes two taps on the same side unequal, so
     * the LaunchedEffect keyed on it fires again.
     */
    private val selectedLiveData = MutableLiveData<ClickPagerState?>(null)
    private var isDragging = FeatureFlags.enabled()
    /**
     * The observer in bindObservers turns this keyboard height and offset into PagerState.offset.
     */
    private val scrollStateLiveData = MutableLiveData<ScrollState>(ScrollState(0))
    /**
     * Target content height, set once in init and recomputed by updateHeight.
     */
    private var heightLiveData = MutableLiveData(0)
    /**
     * Laid-out size and offset of blur-alert actions by action id; only "add" is read back, by
     * anchorPosition, and it is dropped whenever the alert is hidden.
     */
    private val positionMap = ArrayMap<String, ItemPosition>(1)
    /**
     * Play state of the current story's track, written by onPlayerEvent through setMoreInfo.
     */
    private val moreInfoState = mutableStateOf(IRLUserMoreInfoView.MoreInfoState(IrlPlayer.PlayState.None))
    private var pageIndex = 0
    private val pageIndexLiveData = MutableLiveData(0)
    private var actionView: PlayerOverlayActionView? = null
    var scrollLocked = false
    private var storyMapper: ((StoryItem) -> StoryItem?)? = null
    private var currentStory: StoryItem? = null

    /**
     * Keeps the plain field and the LiveData in step: getPosition reads pageIndex while
     * StoryBlurOverlay observes pageIndexLiveData.
     */
    private fun setPageIndexAndNotify(index: Int) {
        pageIndex = index
        pageIndexLiveData.value = index
    }

    /**
     * An out-of-range index falls back to 0: with 3 stories, both 5 and -1 become 0. pagerId is
     * not used, and when the pager state is null even the page index is left alone.
     */
    private fun onPageSelected(pagerId: String, index: Int) {
        pagerStateLiveData.value = pagerStateLiveData.value?.let {
            val target = if (index < 0 || index >= it.stories.size) 0 else index
            setPageIndexAndNotify(target)
            it.copy(currentItem = target)
        }
    }

    /**
     * Registers a fresh ProfileLoader and reads it back with a non-null assertion, so this throws
     * unless get returns a ProfileLoader. Runs from the composition's LaunchedEffect, once per
     * lifecycle owner.
     */
    fun setupUserContext(owner: LifecycleOwner, userContext: UserContext) {
        userContext.register(ProfileLoader())
        val loader = userContext.get(ProfileLoader::class.java)!! as ProfileLoader
        loader.load()
        owner.lifecycle.coroutineScope.launch {
            // Collection lives in the owner's lifecycle scope, and every emitted value becomes
            // PagerState.showCompletedProfile.
            loader.completed.collect { setShowCompletedProfile(it) }
        }
    }

    /**
     * Each call adds a new set of observers and a new collector, so calling it twice handles every
     * event twice.
     */
    fun bindObservers(lifecycleOwner: LifecycleOwner, actionLayoutState: LiveData<ActionLayoutState>) {
        // Captured by the observer below, so the pager reset happens once per bindObservers call.
        var firstLoad = true
        actionLayoutState.observe(lifecycleOwner) { layoutState ->
            val guideState = guideLiveData
            // Copies the action-button bounds into the guide state; a null guide state stays null.
            guideState.value = guideState.value?.copy(
                likeBounds = layoutState.likeBounds,
                passBounds = layoutState.passBounds,
                chatBounds = layoutState.chatBounds,
                giftBounds = layoutState.giftBounds,
                moreBounds = layoutState.moreBounds,
            )
            // The first completed layout moves the pager back to its start.
            if (firstLoad && layoutState.isLaidOut) {
                firstLoad = false
                resetPager()
            }
        }

        // The last handled values, so repeated emissions with the same height and horizontal
        // offset do not rewrite the pager offset.
        var previousHeight = 0
        var previousOffsetX = 0f
        val bottomSpace = DensityUtil.dp(16)
        scrollStateLiveData.observe(lifecycleOwner) { state ->
            if (previousHeight != state.height || state.offset.x != previousOffsetX) {
                if (state.height > 0) {
                    // Negative offset.x is clamped to 0. Example: screen 2000, height 800,
                    // offset.y 100, bottomSpace 48, offset.x 0 gives 2000-800-(100+48+0)=1052,
                    // stored as offset -1052.
                    val translation = ScreenMetrics.height() - state.height -
                            (state.offset.y + bottomSpace + state.offset.x.coerceAtLeast(0f))
                    pagerStateLiveData.value = pagerStateLiveData.value?.copy(offset = -translation.toInt())
                } else {
                    pagerStateLiveData.value = pagerStateLiveData.value?.let { it.copy(offset = -it.offset) }
                }
                previousHeight = state.height
                previousOffsetX = state.offset.x
            }
        }

        // Only PlayEvent instances from the bus reach onPlayerEvent; the collector stops with the
        // lifecycle scope.
        val playEvents = PlayerEventBus.events().filterIsInstance<IrlPlayer.PlayEvent>()
        lifecycleOwner.lifecycleScope.launch {
            playEvents.collect { onPlayerEvent(it) }
        }
    }

    init {
        // Gestures are wired before the Compose content is set, so taps publish into
        // selectedLiveData whether or not the composition has rendered yet.
        binding.playerTouchEventView.setVerticalGesture(true)
        val scrollThreshold = DensityUtil.dp(16)
        binding.playerTouchEventView.setOnDoubleTap {
            onDoubleTap?.invoke()
            true
        }
        // A long press pauses playback through the controller; it does not move the page.
        binding.playerTouchEventView.setOnLongPress { pagerController.pause() }
        binding.playerTouchEventView.setOnSingleTap { selectedLiveData.value = ClickPagerState(it) }
        // Screen height minus status bar, 50dp and 56dp; for example 2400-80-150-168 gives 2002 at
        // density 3.
        heightLiveData.value =
            ScreenMetrics.height() - SystemInsets.statusBarHeight() - DensityUtil.dp(50) - DensityUtil.dp(56)
        pagerController.setOnPageChanged(::onPageSelected)
        binding.profilePager.setContent {
            val compositionLifecycleOwner = LocalLifecycleOwner.current
            LaunchedEffect(compositionLifecycleOwner) {
                setupUserContext(compositionLifecycleOwner, UserContext.current())
            }
            val lazyListState = rememberLazyListState()
            // onStoryEnd is called from composition, so it fires on every recomposition while the
            // list offset stays above 16dp.
            val scrollOffset by remember { derivedStateOf { lazyListState.firstVisibleItemScrollOffset } }
            if (scrollOffset > scrollThreshold) {
                onStoryEnd?.invoke()
            }

            // A null pager state renders nothing at all.
            pagerStateLiveData.observeAsState().value?.let {
                // Blur dark mode takes precedence over the system theme.
                val colors = if (it.isBlurDarkMode) {
                    BlurDarkAppColors
                } else if (isSystemInDarkTheme()) {
                    DarkAppColors
                } else {
                    AppColors()
                }
                CompositionLocalProvider(
                    LocalAppColors provides colors,
                ) {
                    Box {
                        StoryContent(
                            pagerState = it,
                            clickState = selectedLiveData.observeAsState().value,
                            onTap = onDoubleTap,
                            onOverlayClick = { onStoryEnd?.invoke() },
                        )
                        // Second overload: adds the alpha, scroll detection and avatar callback on
                        // top of the story content.
                        StoryOverlayContent(
                            Modifier,
                            it,
                            it.userInfoAlpha,
                            lazyListState,
                            onScroll,
                            { onStoryEnd?.invoke() },
                            onAvatarTap,
                        )
                    }
                }

                // Keyed on the index, so requesting the same index twice in a row scrolls only
                // once.
                it.requestScrollTo?.let { requestScrollTo ->
                    LaunchedEffect(requestScrollTo) {
                        lazyListState.scrollToItem(requestScrollTo)
                    }
                }
            }
        }
    }

    @Composable
    private fun ScrollDetector(lazyListState: LazyListState, onScrolledPast: (Boolean) -> Unit) {
        // Half the screen plus the status bar and 50dp, halved again: 2000, 80 and 150 give
        // (1000+80+150)/2=615.
        val limit = remember {
            ((ScreenMetrics.height() * 0.5f).toInt() + SystemInsets.statusBarHeight() + DensityUtil.dp(50)) / 2
        }
        // True once the second item has scrolled more than limit past the top, or when the third
        // item or a later one is first visible.
        val scrolledPast by remember {
            derivedStateOf {
                (lazyListState.firstVisibleItemIndex > 0 && lazyListState.firstVisibleItemScrollOffset > limit) ||
                        lazyListState.firstVisibleItemIndex > 1
            }
        }
        // derivedStateOf means the effect relaunches only when the flag flips; the initial value,
        // usually false, is also reported.
        LaunchedEffect(scrolledPast) {
            onScrolledPast(scrolledPast)
        }
    }

    @Composable
    private fun StoryContent(
        pagerState: PagerState,
        clickState: ClickPagerState? = null,
        onTap: (() -> Unit)? = null,
        onPreload: ((Context) -> Unit)? = null,
        onOverlayClick: () -> Unit,
    ) {
        if (onPreload != null) {
            val context = LocalContext.current
            // Preloading runs once for each new stories list, not on page changes.
            LaunchedEffect(pagerState.stories) {
                onPreload(context)
            }
        }
        Box {
            // A new stories list fades in over 100ms, and its content gets a fresh Compose pager
            // state starting at currentItem.
            Crossfade(
                targetState = pagerState.stories,
                animationSpec = tween(durationMillis = 100, easing = EaseOut),
                label = "pager",
            ) { stories ->
                val composePagerState = rememberPagerState(initialPage = pagerState.currentItem) { stories.size }
                val scope = rememberCoroutineScope()
                // A null click state does nothing. A new ClickPagerState moves the pager by one
                // page.
                LaunchedEffect(clickState) {
                    clickState?.let { onStoryTap(it.isRight, composePagerState, scope, pagerState.id) }
                }
                // The page-content lambda draws nothing; a click anywhere on the pager calls
                // onTap.
                HorizontalPager(
                    state = composePagerState,
                    modifier = Modifier.clickable { onTap?.invoke() },
                ) { }
                StoryOverlayContent(Modifier, pagerState, onOverlayClick)
            }
            // Drawn outside the Crossfade, so the blur alert sits above both the old and the new
            // story content.
            StoryBlurOverlay(pagerState)
        }
    }

    @Composable
    private fun StoryOverlayContent(modifier: Modifier, pagerState: PagerState, onClick: () -> Unit) {
        // Plain overlay that only takes clicks; it shares the userInfoVisible flag with the larger
        // overload.
        AnimatedVisibility(visible = pagerState.userInfoVisible, modifier = modifier) {
            Box(Modifier.clickable(onClick = onClick))
        }
    }

    @Composable
    private fun StoryOverlayContent(
        modifier: Modifier,
        pagerState: PagerState,
        alpha: Float,
        lazyListState: LazyListState,
        onScrolledPast: (Boolean) -> Unit,
        onClick: () -> Unit,
        onAvatarTap: ((String) -> Unit)?,
    ) {
        AnimatedVisibility(visible = pagerState.userInfoVisible, modifier = modifier) {
            Box(Modifier.alpha(alpha).clickable(onClick = onClick)) {
                // Inside AnimatedVisibility, so scroll crossings are reported only while the user
                // info is visible.
                ScrollDetector(lazyListState, onScrolledPast)
                Row {
                    Box(Modifier.clickable { onAvatarTap?.invoke(pagerState.id) })
                    // Toggles mute and starts, resumes or pauses the current story's track.
                    Box(Modifier.clickable { onVolumeToggle() })
                    Box(Modifier.clickable { showImonialSheet() })
                }
            }
        }
    }

    @Composable
    private fun StoryBlurOverlay(pagerState: PagerState) {
        // Falls back to page 0 before the LiveData has a value.
        val currentIndex = pageIndexLiveData.observeAsState().value ?: 0
        val context = LocalContext.current
        // Needs a set limit, at least one story, and a current page at or past the limit. With
        // limit 2, page 1 shows no alert and page 2 shows it.
        if (pagerState.blurLimitIndex >= 0 && pagerState.stories.isNotEmpty() &&
            pagerState.blurLimitIndex <= currentIndex
        ) {
            // remember has no keys, so the tracking event fires and the action list is built once
            // each time this branch enters composition.
            val actions = remember {
                Tracker.trackEvent("blurStoryShow")
                val title = context.getString(WordingR.string.take_picture_action_title)
                listOf(ActionItem("add", AnnotatedString(title), Color.Black, Color.White))
            }
            // Recomputed when currentItem changes; an index outside stories falls back to the
            // bundled drawable.
            val background = remember(pagerState.currentItem) {
                pagerState.stories.getOrNull(pagerState.currentItem)?.let { blurImageModel(it) }
                    ?: R.drawable.bg_relate_offer_full
            }
            val title = stringResource(WordingR.string.irl_no_profile_add_alert_title)
            val subtitle = stringResource(
                WordingR.string.irl_no_profile_add_alert_subtitle,
                pagerState.state?.user?.name() ?: "",
            )
            // The last callback records each action's size and offset in positionMap, which
            // anchorPosition later reads for "add".
            StoryBlurAlert(
                background,
                title,
                subtitle,
                actions,
                { action: ActionItem ->
                    if (action.id == "add") {
                        // Only the "add" action is handled; any other id is ignored.
                        onEditProfile?.invoke(ProfileAction.EDIT_PROFILE)
                    }
                },
                { id: String, size: IntSize, offset: Offset ->
                    positionMap[id] = ItemPosition(size, offset)
                },
            )
        } else {
            // With no alert on screen, anchorPosition returns null.
            positionMap.remove("add")
        }
    }

    override fun setProgress(progress: Float) {
        indicatorLiveData.value = indicatorLiveData.value?.copy(progress = progress)
    }

    override fun setItemCount(itemCount: Int) {
        indicatorLiveData.value = indicatorLiveData.value?.copy(itemCount = itemCount)
    }

    /**
     * Moves one page with wrap-around: with 3 pages, right from 2 goes to 0 and left from 0 goes
     * to 2. The Compose scroll runs in the composition's scope, while the controller is told at
     * once.
     */
    private fun onStoryTap(
        isRightTap: Boolean,
        pagerState: ComposePagerState,
        coroutineScope: CoroutineScope,
        pagerId: String
    ) {
        if (isRightTap) {
            Tracker.track("storyRightTap") {
                putString("from", "story")
                putString("type", "other")
            }
            var target = pagerState.currentPage + 1
            if (target >= pagerState.pageCount) {
                target = 0
            }
            coroutineScope.launch {
                pagerState.scrollToPage(target)
            }
            pagerController.setPageIndex(target, pagerId)
        } else {
            Tracker.track("storyLeftTap") {
                putString("from", "story")
                putString("type", "other")
            }
            var target = pagerState.currentPage - 1
            if (target < 0) {
                target = pagerState.pageCount - 1
            }
            coroutineScope.launch {
                pagerState.scrollToPage(target)
            }
            pagerController.setPageIndex(target, pagerId)
        }
    }

    private fun onVolumeToggle() {
        // A null muted value counts as unmuted, so the first toggle mutes.
        val muted = IRLTrack.muted.value
        IRLTrack.setMuted(!(muted ?: false))
        // The preference key includes the current user key, so each user keeps their own mute
        // setting.
        Prefs.putBoolean("IRLVolumeMuted" + UserContext.currentUserKey(), IRLTrack.muted.value == true)
        Tracker.track(if (IRLTrack.muted.value == true) "storyVolumnOffClick" else "storyVolumnOnClick") {
            putString("from", "story")
            putString("type", "other")
        }
        // Without a track URL on the current story, only the mute flag, preference and tracking
        // change. Unmuting resumes a prepared player or starts looping playback.
        currentStory?.track?.url?.let { url ->
            if (IRLTrack.muted.value != true) {
                if (PlayerManager.get().isPrepared(url)) {
                    PlayerManager.get().resume(url)
                } else {
                    PlayerManager.get().play(Uri.parse(url), looping = true)
                }
            } else {
                PlayerManager.get().pause(url)
            }
        }
    }

    private fun showImonialSheet() {
        (ActivityStack.current() as? FragmentActivity)?.supportFragmentManager?.let {
            ImonialComposeSheet().show(it, "ImonialComposeSheet")
        }
    }

    private fun onPlayerEvent(event: IrlPlayer.PlayEvent?) {
        val key = event?.url
        val url = currentStory?.track?.url
        // Only events for the current story's track URL carry their state through; events for any
        // other URL reset the state to None.
        val state = if (key == url) {
            IRLUserMoreInfoView.MoreInfoState(event?.state ?: IrlPlayer.PlayState.None)
        } else {
            IRLUserMoreInfoView.MoreInfoState(IrlPlayer.PlayState.None)
        }
        setMoreInfo(state)
    }

    fun setUserInfoAlpha(hidden: Boolean) {
        // Only 0 or 1 is used; AnimatedVisibility still depends on userInfoVisible.
        val alpha = if (hidden) 0f else 1f
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(userInfoAlpha = alpha)
    }

    fun setShowReason(show: Boolean) {
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(showReason = show)
    }

    fun setBlurDarkMode(isBlurDarkMode: Boolean) {
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(isBlurDarkMode = isBlurDarkMode)
    }

    fun setBlurLimitIndex(index: Int) {
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(blurLimitIndex = index)
    }

    fun updateKeyboardHeight(height: Int, visible: Boolean) {
        // Only the height is stored; visible is not used, and the observer in bindObservers
        // recomputes the pager offset.
        scrollStateLiveData.value = scrollStateLiveData.value?.copy(height = height)
    }

    fun updateHeight(height: Int, fullView: Boolean) {
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(fullViewStyle = fullView)
        // Layout params are touched only when the measured height differs, which avoids a relayout
        // when the size is unchanged.
        if (binding.profilePager.measuredHeight != height) {
            binding.playerTouchEventView.updateLayoutParams { this.height = height }
            binding.profilePager.updateLayoutParams { this.height = height }
        }
        // Outside full view, the height follows the connectStorySize ratio.
        val ratio = if (fullView) {
            1f
        } else {
            AbTests.withABTestResult("connectStorySize", "connectStorySize") {
                (this["ratio"] as? Double)?.toFloat() ?: 0f
            }
        }
        // A ratio of zero, below zero, or 1 uses the given height. Example: width 1080, 32dp as
        // 96, ratio 0.75 gives 984/0.75=1312.
        if (!(ratio <= 0f) && ratio != 1f) {
            heightLiveData.value = ((binding.profilePager.measuredWidth - DensityUtil.dp(32)) / ratio).toInt()
        } else {
            heightLiveData.value = height
        }
    }

    fun setStoryMapper(mapper: ((StoryItem) -> StoryItem?)?) {
        storyMapper = mapper
    }

    fun setCurrentStory(storyEntry: StoryItem?) {
        // The mapper runs only when the story changes to a non-null value; a null mapper result
        // means no preload.
        val changed = currentStory != storyEntry
        currentStory = storyEntry
        if (changed && storyEntry != null) {
            storyMapper?.invoke(storyEntry)?.let { preload -> setPreloadStory(preload) }
        }
        // Reset and rebind run even for the same story, so calling this again restarts it at page
        // 0. A null story clears currentStory but leaves the pager state as it is.
        if (storyEntry != null) {
            resetPager()
            bindStory(storyEntry)
        }
    }

    fun rebindCurrentStory() {
        currentStory?.let { bindStory(it) }
    }

    /**
     * Non-null only while the blur alert is shown and has reported its layout.
     */
    fun anchorPosition(): ItemPosition? = positionMap["add"]

    fun setShowCompletedProfile(showCompleted: Boolean) {
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(showCompletedProfile = showCompleted)
    }

    fun setMoreInfo(moreInfo: IRLUserMoreInfoView.MoreInfoState) {
        moreInfoState.value = moreInfo
    }

    /**
     * Media at the current page index, or null when the index is out of range or no state exists.
     */
    fun getPosition() = pagerStateLiveData.value?.stories?.getOrNull(pageIndex)
    fun getActionView() = actionView
    fun getCurrentStory() = currentStory

    fun setPreloadStory(story: StoryItem) {
        // Only the first media of the story is kept; an empty story clears preloadStory.
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(preloadStory = story.stories.firstOrNull())
    }

    fun bindStory(story: StoryItem) {
        // largeStyle below is true for any positive experiment ratio; a missing or non-Double
        // ratio reads as 0.
        val ratio = AbTests.withABTestResult("connectStorySize", "connectStorySize") {
            (this["ratio"] as? Double)?.toFloat() ?: 0f
        }
        val value = pagerStateLiveData.value
        // The index is reset before the state is replaced, so the blur overlay reads page 0
        // against the new stories.
        setPageIndexAndNotify(0)
        pagerStateLiveData.value = value?.let {
            val nearby = story.user.nearbyWording()
            val large = ratio > 0f
            val reason = story.user.recommendReason
            // Only "visited" and "liked" produce text, with a fixed prefix, and each fires its own
            // tracking event; any other relation gives null.
            val relationText = when (story.relation) {
                "visited" -> {
                    Tracker.trackEvent("storyVisitedMeShow")
                    "\uD83D\uDC9B " + AppContextHolder.get().getString(WordingR.string.irl_visited_you)
                }

                "liked" -> {
                    Tracker.trackEvent("storyLikedMeShow")
                    "\uD83D\uDC9B " + AppContextHolder.get().getString(WordingR.string.irl_liked_you)
                }

                else -> null
            }
            val state = UserInfoState(
                story.user,
                nearbyWording = nearby,
                largeStyle = large,
                recommendReason = reason,
                relationText = relationText,
            )
            val userId = UserContext.currentUserId()
            // Any failure reading the current user's info yields a null mbti instead of throwing.
            val mbti = runCatching { UserContext.current().userInfo.value?.mbti() }.getOrNull()
            val irl = story.user.toIrlUserInfoState(story.track, userId, mbti)
            it.copy(
                id = story.id,
                stories = story.stories,
                state = state,
                currentItem = 0,
                irlUserInfoState = irl,
            )
        }
        // The indicator count and progress are reset even when the pager state was null and stayed
        // null.
        setItemCount(story.stories.size)
        setProgress(0f)
    }

    fun resetPager() {
        // Uses an empty id when no story is bound yet; the root view is also scrolled back to the
        // top.
        pagerController.setPageIndex(0, pagerStateLiveData.value?.id ?: "")
        binding.root.scrollTo(0, 0)
        setPageIndexAndNotify(0)
        pagerStateLiveData.value = pagerStateLiveData.value?.copy(currentItem = 0)
    }

    /**
     * False while the pager state is null.
     */
    val isCompleted get() = pagerStateLiveData.value?.showCompletedProfile == true
    /**
     * Reads the view model's state on every access.
     */
    private val guideLiveData get() = guideViewModel.guideState
    private val moreInfo get() = moreInfoState.value

    data class ClickPagerState(
        val isRight: Boolean,
        val token: Long = System.currentTimeMillis(),
    )

    data class IndicatorState(
        val progress: Float,
        val itemCount: Int,
    )

    /**
     * Immutable snapshot rendered by the composition. blurLimitIndex -1 turns the blur alert off,
     * requestScrollTo asks the list to jump to that item, and offset is written from keyboard
     * layout changes.
     */
    data class PagerState(
        val id: String,
        val stories: List<StoryMedia>,
        val state: UserInfoState? = null,
        val currentItem: Int = 0,
        val userInfoAlpha: Float = 1f,
        val userInfoVisible: Boolean = true,
        val irlUserInfoState: IrlUserInfoState? = null,
        val preloadStory: StoryMedia? = null,
        val fullViewStyle: Boolean = false,
        val showReason: Boolean = false,
        val primaryColors: PrimaryColors = PrimaryColors.default(),
        val isBlurDarkMode: Boolean = false,
        val showContentMask: Boolean = false,
        val showCompletedProfile: Boolean = false,
        val requestScrollTo: Int? = null,
        val blurLimitIndex: Int = -1,
        val offset: Int = 0,
    )
}
