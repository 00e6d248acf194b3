/*
 * Base frame layout for a vote widget. bindData stores the element and copies its card's multiple
 * value and its id. It then checks a saved flag under that id: if the user has already voted it
 * shows the counts, otherwise it hands the options to the subclass to load. Choosing an option
 * through voteListener raises that option's count by the modified value, marks the id as voted,
 * redraws the counts and sends a VoteReport. Every redraw runs beforeUpdate, recomputes the total,
 * calls onVotesUpdated and then restarts a 15-second delayed message, whose handling a subclass
 * supplies with setHandleMessageListener.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.dalsano.videopls.venvy.listener.ItemSelectListener;
import cn.com.dalsano.videopls.venvy.listener.ListLoadListener;
import cn.com.dalsano.videopls.venvy.listener.MessageListener;
import cn.com.dalsano.videopls.venvy.util.VoteReport;
import cn.com.dalsano.videopls.venvy.model.Element;
import cn.com.dalsano.videopls.venvy.model.VoteOption;
import cn.com.dalsano.videopls.venvy.prefs2.VideoPrefs;
import cn.com.dalsano.videopls.venvy.session.DelayedMessageSender;

import java.util.List;

/**
 * 投票抽象类
 */
public abstract class AbstractVoteView extends FrameLayout {

	protected Context context;

	/**
	 * Also the step added to a chosen option's count, so a value of 0 leaves counts unchanged.
	 */
	private int modified = 0; // 是否支持多选
	private String tagId;
	/**
	 * Sum of every option's count, rebuilt from zero each time setVoteCount(List) runs.
	 */
	private int voteCount = 0;
	private boolean ads = false;// 是否为广告
	protected Element liveHotDataMsg;
	protected ListLoadListener voteCompletedListener;

	/**
	 * Updates the local counts as if the vote succeeded, then persists the voted flag and reports;
	 * any exception after the count change is printed and swallowed.
	 */
	protected ItemSelectListener voteListener = new ItemSelectListener() {
		@Override
		public void onItemSelected(VoteOption voteOption, List<VoteOption> voteOptions) {
			// 假设成功投票
			voteOption.setCount(voteOption.getCount() + 1 * Integer.valueOf(AbstractVoteView.this.getModified()));
			voteOptions.set(voteOption.getPos(), voteOption);
			try {
				// Stored under the tag id, which is the key bindData reads, so a later bind of the
				// same element goes straight to showVotes.
				VideoPrefs.saveBoolean(context, getTagId(), true);
				updateVotes(voteOptions);
				// 统计投票数据
				VoteReport voteReport = new VoteReport();
				voteReport.setAds(ads);
				voteReport.setTagId(getTagId());
				voteReport.setOptionIdx(String.valueOf(voteOption.getPos()));
				voteReport.setMultiple(getModified());
				// Requires a bound element; if liveHotDataMsg is null this throws after the counts
				// were already redrawn, and the report is skipped.
				voteReport.setSpecifyIdx(liveHotDataMsg.getCard().getPriority());
				voteReport.report();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * One-shot delayed sender shared by restartTimer and stopTimer.
	 */
	private DelayedMessageSender handler;

	public AbstractVoteView(Context context) {
		super(context);
		this.context = context;
		// Configured once here with message code 0 and a 15000 ms delay; each start reuses these
		// settings.
		handler = new DelayedMessageSender();
		handler.setWhat(0);
		handler.setDelayMillis(15000L);
	}


	/* 绑定数据。 */
	public void bindData(final Element liveHotDataMsg) {

		// A null element or an empty item list returns early and keeps the previous element, tag
		// id and modified value.
		if (liveHotDataMsg == null || liveHotDataMsg.getItems().isEmpty())
			return;

		this.liveHotDataMsg = liveHotDataMsg;
		modified = this.liveHotDataMsg.getCard().getMultiple();
		// The voted flag is keyed by the element id, so each vote element remembers separately
		// whether the user has voted on it.
		boolean isVoted = VideoPrefs.getBoolean2(context, liveHotDataMsg.getId(), false);
		tagId = this.liveHotDataMsg.getId();

		if(isVoted){
			showVotes(liveHotDataMsg.getItems());
		}else{
			loadVotes(liveHotDataMsg.getItems());
		}
	}

	/* 显示投票数 */
	public void showVotes(List<VoteOption> voteOptions) {
		updateVotes(voteOptions);
	}

	/* 加载投票选项。 */
	protected void loadVotes(List<VoteOption> voteOptions) {
		try {
			// Reads the items from the bound element, and any exception thrown by the subclass is
			// silently dropped.
			onVotesLoaded(liveHotDataMsg.getItems());
		} catch (Exception e) {

		}
	}

	/* 更新投票数。 */
	public void updateVotes(List<VoteOption> voteOptions) {
		// The order matters: subclasses prepare in beforeUpdate, the total is ready before
		// onVotesUpdated draws percentages, and the timer restarts last. A failure at any step
		// skips the remaining steps.
		try {
			beforeUpdate();
			setVoteCount(voteOptions);
			onVotesUpdated(voteOptions);
			restartTimer();
		} catch (Exception e) {

		}
	}

	/* 计算并累计投票的数量。 */
	protected void setVoteCount(List<VoteOption> voteOptions) {
		// Reset first, so repeated updates do not accumulate; an empty list gives 0.
		voteCount = 0;
		for (int i = 0, n = voteOptions.size(); i < n; i++) {
			voteCount += voteOptions.get(i).getCount();
		}
	}

	/* 加载投票选项。 */
	protected abstract void onVotesLoaded(List<VoteOption> voteOptions);

	/* 更新投票数。 */
	protected abstract void onVotesUpdated(List<VoteOption> voteOptions);

	/* 更新之前一些处理 */
	protected abstract void beforeUpdate();

	protected abstract int getVoteListViewCount();

	public abstract void setData(Element data);

	public Element getLiveHotDataMsg() {
		return liveHotDataMsg;
	}

	public void setLiveHotDataMsg(Element liveHotDataMsg) {
		this.liveHotDataMsg = liveHotDataMsg;
	}

	/**
	 * String form of the multiple-choice flag; the vote listener parses it back to an int.
	 */
	public String getModified() {
		return String.valueOf(modified);
	}

	public void setModified(int modified) {
		this.modified = modified;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public void setAds(boolean ads) {
		this.ads = ads;
	}

	public void setVoteCompletedListener(
			ListLoadListener voteCompletedListener) {
		this.voteCompletedListener = voteCompletedListener;
	}

	protected void setHandleMessageListener(MessageListener listener) {
		handler.setHandleMessageListener(listener);
	}

	/**
	 * Cancelling first ensures that only one delayed message is pending, and each update pushes
	 * the deadline back another 15 seconds.
	 */
	public void restartTimer() {
		stopTimer();
		handler.start();
	}

	protected void stopTimer() {
		handler.cancel();
	}
}
