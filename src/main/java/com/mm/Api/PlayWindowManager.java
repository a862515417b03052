/*
 * Keeps a paged grid of video cells, each holding an optional PlayManager, and turns split, page,
 * full-screen, selection and drag requests into changes to that grid and calls on the IWindowCall
 * listener. Cells live in a map keyed by window index. Each cell also has a display position
 * (winPos) that doSwapCell can exchange, so lookups by position scan the map. Pages list window
 * indices in blocks of mWinCountPerPage. onPreSetSpllitWindow builds the layout, createPlayer
 * appends a page when the last one fills (up to mMaxCellNumber), and clearEmptyPage trims empty
 * trailing pages. In full-screen mode each cell counts as a page, so page numbers become
 * positions.
 */
package com.mm.Api;

import android.util.Log;

import com.lorreno.common.play.PlayManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 播放窗口管理
public class PlayWindowManager
{
	public final static int Key_Freeze = 0;					// 禁止通道点击
	public final static int Key_BanMoving = 1;				// 禁止拖动
	public final static int Key_BanDragging = 2;			// 禁止长按拖动
	public final static int Key_BanPageChange = 3;			// 禁止翻页
	
	/**
	 * Several paths (long press, page turns, full screen, selection by position) call it without a
	 * null check, so it must be set before they run.
	 */
	private IWindowCall mListener;
	// 网络等待时间（秒）
	private int mWaitSeconds = -1;
	// 窗口信息
	private Map<Integer, CellWindowInfo> mCellWinMap = new ConcurrentHashMap<Integer, CellWindowInfo>();
	/**
	 * As built, each page's pageIndex equals its place in the list, and getPageInfo finds pages by
	 * that field.
	 */
	private List<PageInfo> mPageList = new LinkedList<PageInfo>();
	// 当前选中窗口
	private int mSelectWinIndex = 0;
	// 全屏窗口inedx
	private int mMaxCellIndex = 0;
	/**
	 * While true, getTotalPageNumber and getCurrentPageIndex count single cells instead of pages,
	 * and mMaxCellIndex names the enlarged window.
	 */
	private boolean mIsMaxCell = false;
	// 界面冻结标志(全局控制)
	private boolean mFreezeMode = false;
	// 通道移动标志(全局控制)
	private boolean mIsMoveMode = true;
	/**
	 * Set true for the length of a long-press drag and also written by setUIControlMode;
	 * onLongClickBegin refuses a new drag while it is true.
	 */
	private boolean mIsDragMode = false;
	// 翻页标志(全局控制)
	private boolean mIsPageChage = true;
	// 每页分屏数
	private int mWinCountPerPage = 0;
	/**
	 * Split count and page before the last split change or page switch, reported through
	 * onAfterSetSpllitWindow and doPageChange.
	 */
	private int mPreWinCountPerPage = 0;
	private int mPrePageIndex = 0;
	// 当前页码
	private int mCurPageIndex = 0;
	// 总页数,总窗口数
	private int mTotalPageNumber = 1;
	/**
	 * Kept as a multiple of mWinCountPerPage: rebuilt as pages times split, raised by one page's
	 * worth in createPlayer and lowered the same way in clearEmptyPage; setSelectPosition rejects
	 * positions at or above it.
	 */
	private int mTotalCellNumber = 0;
	/**
	 * No page is appended in createPlayer once mTotalCellNumber reaches this cap;
	 * onPreSetSpllitWindow replaces it.
	 */
	private int mMaxCellNumber = 16;
	
	public void setListener(IWindowCall listener)
	{
		mListener = listener;
	}
	
	public IWindowCall getListener()
	{
		return mListener;
	}
	
	// 创建之前必须设置
	public void setNetWaitTime(int second)
	{
		// -1 means no wait time is passed on; other values reach only players created afterwards,
		// not existing ones.
		mWaitSeconds = second;
	}
	
	// 与destroyPlayer不同
	private void clearPlayer(int index)
	{
		// Releases the cell's player without trimming pages, so createPlayer can refill the same
		// cell while the layout stays put.
		if (mCellWinMap.containsKey(index) && mCellWinMap.get(index).player != null)
		{
			mCellWinMap.get(index).isEmpty = true;
			mCellWinMap.get(index).player.destroyObject();
			mCellWinMap.get(index).player = null;
		}
	}
	
	public void destroyPlayer(int index)
	{
		// After the release, all qualifying trailing empty pages are trimmed, which can move the
		// view to page 0 if the current page goes.
		if (mCellWinMap.containsKey(index) && mCellWinMap.get(index).player != null)
		{
			mCellWinMap.get(index).isEmpty = true;
			mCellWinMap.get(index).player.destroyObject();
			mCellWinMap.get(index).player = null;
			clearEmptyPage(false, false);
		}
	}
	
	/**
	 * 根据通道索引创建PlayManager
	 * 
	 * @param index
	 *            窗口索引
	 * @param strDevID
	 *            设备ID
	 */
	public boolean createPlayer(int index, String strDevID)
	{
		// A cell already holding a player is released first, so the old player is destroyed before
		// being replaced.
		if (mCellWinMap.containsKey(index) && !(mCellWinMap.get(index).isEmpty))
		{
			clearPlayer(index);
		}
		PlayManager player = new PlayManager();
		// The cell entry must already exist, built by the split layout or an appended page; only
		// its player and empty flag change.
		CellWindowInfo info = mCellWinMap.get(index);
		info.player = player;
		info.isEmpty = false;
		mCellWinMap.put(index, info);
		
		// 回调
		PlayerWindowListener call = new PlayerWindowListener(index, PlayWindowManager.this);
		// The callback carries the window index, so this player's events stay tied to the index
		// rather than the display position, even after swaps.
		player.setPlayerListener(call);

		player.createPlayer(strDevID);
		if (mWaitSeconds != -1)
		{
			player.setNetWaitTime(mWaitSeconds);
		}

		// 扩展添加到页尾
		if (mPageList.get(mTotalPageNumber - 1).isDataFull() && mTotalCellNumber < mMaxCellNumber)
		{
			// Example: split 4, one full page, cap 16: pages become 2, cells 8, and cells 4 to 7
			// are added with index equal to position.
			mTotalPageNumber++;
			mTotalCellNumber += mWinCountPerPage;
			PageInfo page = new PageInfo();
			page.pageIndex = mPageList.size();
			mPageList.add(page);
			if (mWinCountPerPage > 0)
			{
				int baseWinIndex = (mTotalPageNumber - 1) * mWinCountPerPage;
				for (int i = 0; i < mWinCountPerPage; ++i)
				{
					CellWindowInfo cellInfo = new CellWindowInfo();
					cellInfo.index = baseWinIndex;
					cellInfo.winPos = baseWinIndex;
					cellInfo.player = null;
					cellInfo.isEmpty = true;
					mCellWinMap.put(baseWinIndex, cellInfo);
					page.cellIndexList.add(baseWinIndex++);
				}
			}
		}
		return true;
	}
	
	/**
	 * 根据通道索引获取PlayManager
	 * 
	 * @param index
	 *            窗口索引
	 */
	public PlayManager getPlayer(int index)
	{
		// Unknown index logs and returns null; a known but empty cell also returns null, since its
		// player field is null.
		if (!mCellWinMap.containsKey(index))
		{
			Log.e("PlayWindowManager", "index= " + index + " is not exist");
			return null;
		}
		return mCellWinMap.get(index).player;
	}

	/**
	 * 获取窗口信息
	 * 
	 * @param index
	 *            窗口索引
	 */
	private CellWindowInfo getCellInfo(int index)
	{
		if (!mCellWinMap.containsKey(index))
		{
			Log.e("PlayWindowManager", "index= " + index + " is not exist");
			return null;
		}
		return mCellWinMap.get(index);
	}

	private CellWindowInfo getCellInfoByPos(int pos)
	{
		// Positions are not map keys because doSwapCell exchanges them, so every cell is scanned;
		// the first with that winPos is returned, or null.
		for (Map.Entry<Integer, CellWindowInfo> m : mCellWinMap.entrySet())
		{
			CellWindowInfo info = m.getValue();
			if (info.winPos == pos)
			{
				return info;
			}
		}
		return null;
	}
	
	public boolean isPlayerExist(int index)
	{
		CellWindowInfo info = getCellInfo(index);
		if (info != null)
		{
			return !(info.isEmpty);
		}
		return false;
	}
	
	public void destroyAllPlayer()
	{
		// Players are destroyed before the map is cleared below, so each one is released rather
		// than just dropped.
		for (Map.Entry<Integer, CellWindowInfo> m : mCellWinMap.entrySet())
		{
			if (m.getValue().player != null)
			{
				m.getValue().player.destroyObject();
				m.getValue().isEmpty = true;
				m.getValue().player = null;
			}
		}
		
		// Full screen is left through the doMaxCell toggle before the layout resets, so the
		// listener sees the exit.
		if (isMaxingCell())
		{
			doMaxCell(getSelectPosition());
		}
		// 1.初始化第一页
		mPrePageIndex = mCurPageIndex;
		mCurPageIndex = 0;
		mTotalPageNumber = 1;
		mTotalCellNumber = mWinCountPerPage;
		mCellWinMap.clear();
		mPageList.clear();
		for (int i = 0; i < mTotalCellNumber; ++i)
		{
			int curPageIndex = i / mWinCountPerPage;
			if (curPageIndex >= mPageList.size())
			{
				PageInfo page = new PageInfo();
				page.pageIndex = curPageIndex;
				mPageList.add(page);
			}
			mPageList.get(curPageIndex).cellIndexList.add(i);
			if (!mCellWinMap.containsKey(i))
			{
				CellWindowInfo cellInfo = new CellWindowInfo();
				cellInfo.index = i;
				cellInfo.winPos = i;
				cellInfo.player = null;
				cellInfo.isEmpty = true;
				mCellWinMap.put(i, cellInfo);
			}
		}
		
		// 2.切换当前显示的第一屏
		if (getSelectWinIndex() >= mWinCountPerPage)
		{
			// A selected window past the rebuilt first page no longer exists, so focus moves to
			// position 0.
			setSelectPosition(0, true);
		}
	}

	private PageInfo getPageInfo(int pageIndex)
	{
		for (PageInfo it : mPageList)
		{
			if (it.pageIndex == pageIndex)
			{
				return it;
			}
		}
		return null;
	}
	
	public void playCurPageAsync()
	{
		PageInfo page = getPageInfo(mCurPageIndex);
		// Walks only the current page's window indices; each cell with a player is started and
		// reported as a stream request. The next three methods follow the same walk.
		for (Integer index : page.cellIndexList)
		{
			PlayManager player = getPlayer(index);
			if (player != null)
			{
				player.playAsync();
				if (mListener != null) mListener.onStreamStartRequest(index);
			}
		}
	}
	
	public void stopCurPageAsync()
	{
		PageInfo page = getPageInfo(mCurPageIndex);
		for (Integer index : page.cellIndexList)
		{
			PlayManager player = getPlayer(index);
			if (player != null)
			{
				player.stopAsync();
			}
		}
	}
	
	public void pauseCurPageAsync()
	{
		PageInfo page = getPageInfo(mCurPageIndex);
		for (Integer index : page.cellIndexList)
		{
			PlayManager player = getPlayer(index);
			if (player != null)
			{
				player.pause();
			}
		}
	}
	
	public void resumeCurPageAsync()
	{
		PageInfo page = getPageInfo(mCurPageIndex);
		for (Integer index : page.cellIndexList)
		{
			PlayManager player = getPlayer(index);
			if (player != null)
			{
				player.resume();
			}
		}
	}
	
	public void closeAllAudio()
	{
		// Covers every cell on all pages, not only the current one.
		for (Map.Entry<Integer, CellWindowInfo> m : mCellWinMap.entrySet())
		{
			if (m.getValue().player != null)
			{
				m.getValue().player.stopAudio();
			}
		}
	}

	public void onChangeSplit(int splitMode, int windowID, int reserve1, int reserve2)
	{
	}

	public boolean switchPage(int page)
	{
		return true;
	}
	
	// 视频切换
	public void onMaxWindow(int index, int pageIndex, int winCountPerPage)
	{
		// The range starts at pageIndex * winCountPerPage and covers winCountPerPage positions. Every
		// window in it except index is stopped, and recording ends first.
		int startWinIndex = pageIndex * winCountPerPage;
		int endWinIndex = winCountPerPage + startWinIndex;
		for (int i = startWinIndex; i < endWinIndex; ++i)
		{
			// A position is turned into a window index because swaps can put any window anywhere;
			// a position with no cell yields index 0.
			int curCellIndex = getWinIndexByPostion(i);
			if (curCellIndex != index)
			{
				CellWindowInfo cellInfo = getCellInfo(curCellIndex);
				if (cellInfo != null && cellInfo.player != null)
				{
					if (cellInfo.player.isRecording())
					{
						cellInfo.player.stopRecord();
					}
					cellInfo.player.stop();
				}
			}
		}
	}
	
	// 视频切换
	public void onResumeWindow(int index, int pageIndex, int winCountPerPage)
	{
		// Same position range as onMaxWindow; every other window with a player is restarted and
		// reported to the listener.
		int startWinIndex = pageIndex * winCountPerPage;
		int endWinIndex = winCountPerPage + startWinIndex;
		for (int i = startWinIndex; i < endWinIndex; ++i)
		{
			int curCellIndex = getWinIndexByPostion(i);
			if (curCellIndex != index)
			{
				CellWindowInfo cellInfo = getCellInfo(curCellIndex);
				if (cellInfo != null && cellInfo.player != null)
				{
					cellInfo.player.playAsync();
					if (mListener != null) mListener.onStreamStartRequest(curCellIndex);
				}
			}
		}
	}
	
	// 视频切换
	public void onChangePage(int newPage, int oldPage, int event)
	{
		// Codes 1 and 2, the ones doMaxCell sends with doPageChange, do nothing here; any other
		// code stops the old page and starts the new one.
		if (event == 1)
		{
			return;
		}
		if (event == 2)
		{
			return;
		}
		// In full screen a page is one cell. Example: split 4, oldPage 1 covers positions 4 to 7,
		// while in full screen oldPage 5 covers only position 5.
		int startWinIndexOld = (mIsMaxCell ? 1 : mWinCountPerPage) * oldPage;
		int endWinIndexOld = startWinIndexOld + (mIsMaxCell ? 1 : mWinCountPerPage);
		for (int i = startWinIndexOld; i < endWinIndexOld; i++)
		{
			int index = getWinIndexByPostion(i);
			CellWindowInfo info = getCellInfo(index);
			if (info != null && info.player != null)
			{
				if (info.player.isRecording())
				{
					info.player.stopRecord();
				}
				info.player.stop();
			}
		}

		// The new range starts only after the old one is stopped, so a window in both ranges ends
		// up playing.
		int startWinIndexNew = (mIsMaxCell ? 1 : mWinCountPerPage) * newPage;
		int endWinIndexNew = startWinIndexNew + (mIsMaxCell ? 1 : mWinCountPerPage);
		for (int i = startWinIndexNew; i < endWinIndexNew; i++)
		{
			int index = getWinIndexByPostion(i);
			CellWindowInfo info = getCellInfo(index);
			if (info != null && info.player != null)
			{
				info.player.playAsync();
				if (mListener != null) mListener.onStreamStartRequest(index);
			}
		}
	}
	
	public int getUIControlMode(int mode)
	{
		boolean isMode = false;
		// Returns 1 when the restriction is active. Freeze is stored as is, while moving, dragging
		// and page change store permission flags and are inverted; an unknown mode gives 0.
		switch (mode)
		{
			case Key_Freeze:
				isMode = mFreezeMode;
				break;
			case Key_BanMoving:
				isMode = !mIsMoveMode;
				break;
			case Key_BanDragging:
				isMode = !mIsDragMode;
				break;
			case Key_BanPageChange:
				isMode = !mIsPageChage;
				break;
		}
		// 1表示该模式生效,0表示未生效
		return isMode ? 1 : 0;
	}
	
	public int getTotalPageNumber()
	{
		// In full screen each cell is its own page; e.g. 2 pages of 4 give 8.
		return (mIsMaxCell ? mTotalCellNumber : mTotalPageNumber);
	}
	
	public int getCurrentPageIndex()
	{
		return mIsMaxCell ? getSelectPosition() : mCurPageIndex;
	}
	
	public int getSplitNumber()
	{
		return mWinCountPerPage;
	}
	
	public int getWinIndexByPostion(int pos)
	{
		// Returns 0 when no cell sits at pos, which callers cannot tell apart from window 0.
		CellWindowInfo info = getCellInfoByPos(pos);
		if (info != null)
		{
			return info.index;
		}
		return 0;
	}
	
	public int getPositionByWinIndex(int windowIndex)
	{
		// Falls back to 0 for an unknown index, so getSelectPosition reports 0 when the selected
		// window is gone.
		CellWindowInfo info = getCellInfo(windowIndex);
		if (info != null)
		{
			return info.winPos;
		}
		return 0;
	}
	
	public int getPageIndexByWinIndex(int windowIndex)
	{
		// An index found on no page gives 0.
		for (PageInfo it : mPageList)
		{
			for (Integer index : it.cellIndexList)
			{
				if (index == windowIndex)
				{
					return it.pageIndex;
				}
			}
		}
		return 0;
	}
	
	public boolean isMaxingCell()
	{
		return mIsMaxCell;
	}
	
	public int getMaxingCellWinIndex()
	{
		return mIsMaxCell ? mMaxCellIndex : -1;
	}
	
	public int getSelectWinIndex()
	{
		return mSelectWinIndex;
	}
	
	public boolean isWinIndexPlaying(int windowIndex)
	{
		CellWindowInfo info = getCellInfo(windowIndex);
		if (info != null)
		{
			return info.isPlaying;
		}
		return false;
	}
	
	public boolean isPTZEnable(int pos)
	{
		// The PTZ flags are read here by position but written by setPTZMode and setEPTZMode
		// through the window index.
		CellWindowInfo info = getCellInfoByPos(pos);
		if (info != null)
		{
			return info.enablePtz;
		}
		return false;
	}
	
	public boolean isEPTZEnable(int pos)
	{
		CellWindowInfo info = getCellInfoByPos(pos);
		if (info != null)
		{
			return info.enableEptz;
		}
		return false;
	}
	
	public boolean isFreezeMode()
	{
		return mFreezeMode;
	}
	
	public boolean isCellEmpty(int pos)
	{
		CellWindowInfo info = getCellInfoByPos(pos);
		if (info != null)
		{
			return info.isEmpty;
		}
		return true;
	}
	
	public String getToolbarText(int windowIndex)
	{
		CellWindowInfo info = getCellInfo(windowIndex);
		if (info != null)
		{
			return info.strToolbarText;
		}
		return "";
	}
	
	public boolean onDBClick(int pos)
	{
		// Double click, onMaxWindow(pos) and onResumeWindow(pos) all call the same doMaxCell
		// toggle, so each flips full screen whatever its name.
		return doMaxCell(pos);
	}
	
	public boolean onMaxWindow(int pos)
	{
		return doMaxCell(pos);
	}
	
	public boolean onResumeWindow(int pos)
	{
		return doMaxCell(pos);
	}
	
	public boolean onLongClickBegin(int pos, float x, float y)
	{
		// The listener may claim the long press; if it returns true, the manager starts no drag of
		// its own.
		if (mListener.onLongClickMoveBegin(getWinIndexByPostion(pos), x, y))
		{
			return false;
		}
		// A drag starts only when not frozen, moving is allowed and no drag is running; the
		// pressed cell then becomes selected.
		if (isFreezeMode() || !mIsMoveMode || mIsDragMode)
		{
			return false;
		}
		mIsDragMode = true;
		setSelectWinIndex(getWinIndexByPostion(pos));
		return true;
	}
	
	public boolean onLongClickMoving(int pos, float x, float y)
	{
		// Returns false when the listener handles the move itself.
		return !mListener.onLongClickMoving(getWinIndexByPostion(pos), x, y);
	}
	
	public boolean onLongClickMoveEnd(int pos, float x, float y)
	{
		// The listener goes first again; the manager ends its drag only if one is running and
		// moving is still allowed.
		if (mListener.onLongClickMoveEnd(getWinIndexByPostion(pos), x, y))
		{
			return false;
		}
		if (isFreezeMode() || !mIsMoveMode || !mIsDragMode)
		{
			return false;
		}
		mIsDragMode = false;
		return true;
	}

	public boolean doSwapCell(int srcPos, int desPos)
	{
		// Only display positions are exchanged; each cell keeps its index, player and page entry.
		// Two empty cells are left alone.
		CellWindowInfo src = getCellInfoByPos(srcPos);
		CellWindowInfo dst = getCellInfoByPos(desPos);
		if (src.isEmpty && dst.isEmpty)
		{
			return false;
		}
		int tmp = src.winPos;
		src.winPos = dst.winPos;
		dst.winPos = tmp;
		return true;
	}
	
	public void doPrePageTask()
	{
		// Blocked while frozen or page change is banned; at the first page the listener gets
		// onNomorePage(true).
		if (isFreezeMode() || !mIsPageChage)
		{
			return;
		}
		
		if (!isPrePageExist())
		{
			mListener.onNomorePage(true);
			return;
		}

		// Drops at most one empty trailing page, and only if the page before it is not full,
		// before moving back a page.
		clearEmptyPage(false, true);
		switchToPage(getCurrentPageIndex() - 1, true);
	}
	
	private boolean isPrePageExist()
	{
		return !(getCurrentPageIndex() == 0);
	}
	
	private boolean isNextPageExist()
	{
		// Like isPrePageExist, it goes through getCurrentPageIndex and getTotalPageNumber, so in
		// full screen it steps by cell.
		return getTotalPageNumber() > (getCurrentPageIndex() + 1);
	}
	
	public void doNextPageTask()
	{
		if (isFreezeMode() || !mIsPageChage)
		{
			return;
		}
		
		if (!isNextPageExist())
		{
			mListener.onNomorePage(false);
			return;
		}
		
		switchToPage(getCurrentPageIndex() + 1, true);
	}
	
	public void setUIControlMode(int mode, int freeze)
	{
		// For Key_Freeze 1 means restricted; for the three bans 0 means allowed. For example,
		// freeze 2 leaves the view unfrozen but bans moving, dragging and page change.
		switch (mode)
		{
			case Key_Freeze:
				mFreezeMode = (freeze == 1);
				break;
			case Key_BanMoving:
				mIsMoveMode = (freeze == 0);
				break;
			case Key_BanDragging:
				mIsDragMode = (freeze == 0);
				break;
			case Key_BanPageChange:
				mIsPageChage = (freeze == 0);
				break;
		}
	}
	
	public boolean setPTZMode(int pos, boolean enable)
	{
		// Looks the cell up by window index, since getCellInfo uses the map key.
		CellWindowInfo info = getCellInfo(pos);
		if (info != null)
		{
			info.enablePtz = enable;
			return true;
		}
		return false;
	}
	
	public boolean setEPTZMode(int pos, boolean enable)
	{
		CellWindowInfo info = getCellInfo(pos);
		if (info != null)
		{
			info.enableEptz = enable;
			return true;
		}
		return false;
	}
	
	public boolean setFreezeMode(boolean freezeMode)
	{
		mFreezeMode = freezeMode;
		return true;
	}
	
	public boolean setMoveMode(boolean moveMode)
	{
		mIsMoveMode = moveMode;
		return true;
	}
	
	public boolean setSelectWinIndex(int windowIndex)
	{
		// The listener hears every call, with the new and previous index, even when the index does
		// not change.
		int preIndex = mSelectWinIndex;
		mSelectWinIndex = windowIndex;
		if (mListener != null)
		{
			mListener.onSelectWinIndexChange(mSelectWinIndex, preIndex);
		}
		return true;
	}

	public boolean setToolbarText(int pos, String text)
	{
		CellWindowInfo info = getCellInfo(pos);
		if (info != null)
		{
			info.strToolbarText = text;
			return true;
		}
		return false;
	}
	
	public boolean setPlayingFlag(int windowIndex, boolean playing)
	{
		CellWindowInfo info = getCellInfo(windowIndex);
		if (info != null)
		{
			info.isPlaying = playing;
			// Playing marks the cell filled; clearing the flag leaves isEmpty as it was.
			if (playing)
			{
				info.isEmpty = false;
			}
			return true;
		}
		return false;
	}
	
	private boolean doMaxCell(int pos)
	{
		// 1.冻结模式下不处理
		if (mFreezeMode)
		{
			return false;
		}
		int preSelectedPageIndex = mCurPageIndex;
		// 2.判断
		CellWindowInfo info = getCellInfoByPos(pos);
		if (info == null)
		{
			return false;
		}
		// The clicked cell is selected before the toggle, so in full screen getCurrentPageIndex
		// returns its position.
		setSelectWinIndex(info.index);
		// 3.退出全屏
		if (mIsMaxCell)
		{
			// The flag is cleared before getCurrentPageIndex so it reports the page number, not
			// the position.
			mIsMaxCell = false;
			mListener.doPageChange(getCurrentPageIndex(), preSelectedPageIndex, mSelectWinIndex, 2);
			return mListener.doResumeCell(pos);
		}
		// 4.全屏
		mMaxCellIndex = info.index;
		mIsMaxCell = true;
		mListener.doPageChange(getCurrentPageIndex(), preSelectedPageIndex, mSelectWinIndex, 1);
		return mListener.doMaxCell(pos);
	}
	
	private void switchToPage(int page, boolean selectCurCell)
	{
		if (!isMaxingCell())
		{
			// 从当前选中窗口的开始位置，切换下一个页面的数据
			// 1.移动位置
			int bias = ((getSelectPosition() == -1 ? 0 : getSelectPosition()) % mWinCountPerPage);
			int desPos = (mWinCountPerPage * page + bias);
			// 2.切换页面index
			mPrePageIndex = mCurPageIndex;
			// mCurPageIndex changes before selecting, so setSelectPosition hides focus on the new
			// page's cells; false stops it from switching pages again.
			mCurPageIndex = page;
			// 3.切换选中框
			if (selectCurCell)
			{
				setSelectPosition(desPos, false);
			}
			// 4.通知UI更新数据
			mListener.doPageChange(getCurrentPageIndex(), mPrePageIndex, getWinIndexByPostion(desPos), 0);
		}
		else
		{
			// Here page is a position: mCurPageIndex becomes its page (position 9 with split 4 is
			// page 2), the enlarged window follows it, and the old position goes out as the
			// previous page.
			int oldPos = getSelectPosition();
			mPrePageIndex = mCurPageIndex;
			mCurPageIndex = (page / mWinCountPerPage);
			if (selectCurCell)
			{
				setSelectPosition(page, false);
			}
			mMaxCellIndex = getWinIndexByPostion(page);
			mListener.doPageChange(page, oldPos, getWinIndexByPostion(page), 0);
		}
	}
	
	private void clearEmptyPage(boolean checkAllEmpty, boolean once)
	{
		// 1.检查所有播放窗口是否都为空
		if (checkAllEmpty)
		{
			// With checkAllEmpty, any filled cell anywhere cancels the trim.
			for (Map.Entry<Integer, CellWindowInfo> m : mCellWinMap.entrySet())
			{
				if (!(m.getValue().isEmpty))
				{
					// 不允许按此方式退出
					return;
				}
			}
		}
		
		// 2.一直删除最后一页为空页的页面,除了第一页,最少要保证一页
		while (mTotalPageNumber > 1)
		{
			// The last page goes only while it is empty and the page before it is not full; an
			// empty page after a full one, as createPlayer leaves it, is kept.
			PageInfo last = getPageInfo(mTotalPageNumber - 1);
			PageInfo pre = getPageInfo(mTotalPageNumber - 2);
			if (!last.isDataEmpty() || pre.isDataFull())
			{
				break;
			}
			mTotalPageNumber--;
			mTotalCellNumber = mTotalPageNumber * mWinCountPerPage;
			// Cells of a removed page leave the map too, so their indices no longer resolve.
			for (Integer index : last.cellIndexList)
			{
				mCellWinMap.remove(index);
			}
			mPageList.remove(last);
			if (once) // 一次只删除一个page
			{
				// With once, the current-page check below is skipped; doPrePageTask switches page
				// itself right after.
				return;
			}
		}
		
		if (mCurPageIndex >= mTotalPageNumber)
		{
			// If the current page was removed, the view returns to the first page and selects a
			// cell there.
			switchToPage(0, true);
		}
		
	}
	
	private boolean setSelectPosition(int pos, boolean needSwitchPage)
	{
		// 1.移动位置
		if (pos >= mTotalCellNumber)
		{
			return false;
		}
		int oldPos = getSelectPosition();
		// Example: split 4, old position 2 and new pos 6 give pages 0 and 1, so a page switch
		// follows when needSwitchPage is set.
		int newPageIndex = (pos / mWinCountPerPage);
		int oldPageIndex = (oldPos / mWinCountPerPage);
		// 2.显示当前选中窗口
		// set selected win index
		setSelectWinIndex(getWinIndexByPostion(pos));
		// 3.UI处理，必选步骤
		mListener.doShowFocusCell(pos);
		// 4.处理换页
		if (newPageIndex != oldPageIndex && needSwitchPage)
		{
			// Passes false so switchToPage does not call back into this method.
			switchToPage(newPageIndex, false);
		}
		// 5.处理框
		if (!isMaxingCell() && mWinCountPerPage != 1)
		{
			// Skipped in full screen and with one cell per page, where a page shows a single cell.
			PageInfo page = getPageInfo(mCurPageIndex);
			for (Integer index : page.cellIndexList)
			{
				CellWindowInfo info = getCellInfo(index);
				if (info != null && info.winPos != pos)
				{
					mListener.doHideFocusCell(info.winPos);
				}
			}
		}
		return true;
	}
	
	private int getSelectPosition()
	{
		return getPositionByWinIndex(getSelectWinIndex());
	}

	/**
	 * 窗口信息
	 */
	private class CellWindowInfo
	{
		/**
		 * Map key, fixed for the cell's life; winPos starts equal to it, and doSwapCell alone
		 * changes it later.
		 */
		int index;
		PlayManager player;
		boolean enablePtz = false;	// 云台控制
		boolean enableEptz = false;	// 电子云台控制
		boolean isEmpty = true;
		boolean isPlaying = false;
		int winPos;					// 窗口位置
		String strToolbarText = "";	// called by getToolbarText()
		Map<Integer, String> btnTexts;
		Map<String, String> contents;
	}

	/**
	 * 分页设置
	 */
	private class PageInfo
	{
		int pageIndex;
		/**
		 * Holds window indices, which equal positions when built but can differ after swaps.
		 */
		List<Integer> cellIndexList = new ArrayList<Integer>();

		public boolean isDataEmpty()
		{
			// Missing cells count as empty, so a page whose cells were removed reads empty.
			for (Integer index : cellIndexList)
			{
				CellWindowInfo info = getCellInfo(index);
				if (info != null && !info.isEmpty)
				{
					return false;
				}
			}
			return true;
		}

		public boolean isDataFull()
		{
			// Missing or empty cells make the page not full; a page with no cells counts as both
			// full and empty.
			for (Integer index : cellIndexList)
			{
				CellWindowInfo info = getCellInfo(index);
				if (info == null || info.isEmpty)
				{
					return false;
				}
			}
			return true;
		}
	}

	public boolean onPreSetSpllitWindow(int maxCount, int splitMode)
	{
		// Blocked while frozen. Otherwise the cap is stored and full screen is left before the
		// split is compared, so both happen even when false is returned for an unchanged split.
		if (isFreezeMode())
		{
			return false;
		}
		
		mMaxCellNumber = maxCount;
		int oldPos = getSelectPosition();
		if (isMaxingCell())
		{
			doMaxCell(oldPos);
		}

		if (mWinCountPerPage == splitMode)
		{
			return false;
		}
		
		mPreWinCountPerPage = mWinCountPerPage;
		mWinCountPerPage = splitMode;
		
		// 切换到选中窗口所在页
		mPrePageIndex = mCurPageIndex;
		// The page holding the old selected position under the new split; e.g. position 5 with
		// split 4 is page 1. With no previous split, page 0 is used.
		mCurPageIndex = ((mPreWinCountPerPage == 0 ? 0 : oldPos) / mWinCountPerPage);
		
		// Rounds the cell count up to whole pages, at least one; e.g. 9 cells with split 4 give 3
		// pages and 12 cells.
		mTotalPageNumber = ((mTotalCellNumber + mWinCountPerPage - 1) / mWinCountPerPage);
		mTotalPageNumber = (mTotalPageNumber == 0 ? 1 : mTotalPageNumber);
		mTotalCellNumber = (mTotalPageNumber * mWinCountPerPage);
		
		// Pages are rebuilt with indices 0 to cells-1 in order; existing cells keep their player
		// and position, and new ones start empty at a position equal to their index.
		mPageList.clear();
		for (int i = 0; i < mTotalCellNumber; ++i)
		{
			int curPageIndex = (i / mWinCountPerPage);
			if (curPageIndex >= mPageList.size())
			{
				PageInfo page = new PageInfo();
				page.pageIndex = curPageIndex;
				mPageList.add(page);
			}
			mPageList.get(curPageIndex).cellIndexList.add(i);
			if (!mCellWinMap.containsKey(i))
			{
				CellWindowInfo cellInfo = new CellWindowInfo();
				cellInfo.index = i;
				cellInfo.winPos = i;
				cellInfo.player = null;
				cellInfo.isEmpty = true;
				mCellWinMap.put(i, cellInfo);
			}
		}
		clearEmptyPage(false, false);
		return true;
	}

	public boolean onAfterSetSpllitWindow(int splitMode)
	{
		// Reports the split and page stored by the last onPreSetSpllitWindow together with the
		// split and page before it.
		if (mListener != null)
			mListener.onSplitNumber(mWinCountPerPage, getCurrentPageIndex(), mPreWinCountPerPage,
					mPrePageIndex);
		return true;
	}
}
