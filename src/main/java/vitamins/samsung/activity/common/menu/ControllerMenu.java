/*
 * Tracks navigation between screens built from MenuEntry values. It keeps one CommonHistoryManager
 * per entry in histDetailMgr, at the same index as in menus, and an index currnetMenuNo for the
 * active entry. The move methods find the entry by name, optionally hide or clear fragments, and
 * set currnetMenuNo. They then either reshow the top of that entry's stack, when isExist finds its
 * root fragment is of the entry's target class, or create the target reflectively, push it and add
 * it to R.id.main_frame. moveChildView pushes onto the active stack, while backMenu and setResult
 * pop it and show the new top.
 */
package vitamins.samsung.activity.common.menu;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.fragment.Fragment_SD_Main;

public class ControllerMenu {

	/**
	 * Stays -1 until the first navigation; getCurrentMenuID, getMenuDepth and the isSDProcess
	 * checks guard for that, but methods calling histDetailMgr.get(currnetMenuNo) directly need it
	 * set, as get(-1) throws IndexOutOfBoundsException.
	 */
	private int currnetMenuNo = -1; // 지금 위치 해당하는 서브메뉴 넘버
	public boolean isMoving = false; // 이동 중
	public FragmentManager mFragmentManager; // 프래그먼트 매니저
	private MenuEntry[] menus; // 메뉴 항목들 배열
	private CustomFragment currentFragMent; // 현재 프래그먼트
	/**
	 * Entry i is the history for menus[i]; element 0 of each stack is that menu's root fragment
	 * and later elements are children pushed by moveChildView.
	 */
	private ArrayList<CommonHistoryManager> histDetailMgr; // 메뉴별 히스토리 관리자
	public LinearLayout titleLinearLayout;
	
	private Activity_Main activity;

	public ControllerMenu(FragmentManager mFragmentManager, Activity_Main activity) {

		this.mFragmentManager = mFragmentManager;
		histDetailMgr = new ArrayList<CommonHistoryManager>();
		this.activity = activity;
		// Has to run before the startup navigation below, which indexes histDetailMgr by menu
		// position.
		makeMenuArray();
		
		// Startup order is crossover menu first, then a saved non-zero menuType, else INTRO.
		if(activity.crossover != null) setFirstViewByMenuID(activity.crossover.getMenu());
		else if(activity.menuType != 0) setFirstViewSaveInstance(activity.menuType);
		else setFirstView(MenuEntry.INTRO);
	}
	

	/**
	 * True only when a menu has been entered and its entry's menu type is MENU_TYPE_SD; before the
	 * first navigation it returns false.
	 */
	public boolean isSDProcess()
	{
		boolean result = false;
		
		if(this.currnetMenuNo >= 0)
		{
			int menuType = this.menus[this.currnetMenuNo].getMenuType();
			
			if(menuType == R.id.MENU_TYPE_SD)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Same check as isSDProcess, except that MENU_TYPE_SDMAIN also counts.
	 */
	public boolean isSDProcessWithMenu()
	{
		boolean result = false;
				
		if(this.currnetMenuNo >= 0)
		{
			int menuType = this.menus[this.currnetMenuNo].getMenuType();
			
			if(menuType == R.id.MENU_TYPE_SD || menuType == R.id.MENU_TYPE_SDMAIN)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Linear scan by getCode that returns the first match, or null when no entry has that code.
	 */
	public MenuEntry getMenuItemByMenuID(int menuID)
	{
		MenuEntry menuItem = null;
		int cnt = menus.length;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menuID == menus[i].getCode())
			{
				menuItem = menus[i];
				break;
			}
		}
		
		return menuItem;
	}
	
	
	
	/**
	 * Same scan as getMenuItemByMenuID but yields the label, or an empty string when nothing
	 * matches.
	 */
	public String getMenuNameByMenuID(int menuID)
	{
		String menu_name = "";
		
		for(int i = 0; i < menus.length; i++)
		{
			if(menuID == menus[i].getCode())
			{
				menu_name = menus[i].getLabel();
				
				break;
			}
		}
		
		return menu_name;
	}
	
	
	
	/**
	 * Restores a saved screen without hiding others first: 9018 opens SD_CLEAN_APP_MANAGER with
	 * the activity's tab index under tab_index, and every other value opens SD_TEST_CONFIRM with
	 * the value under type.
	 */
	public void setFirstViewSaveInstance(int menuType)
	{
		HashMap<String, Object> hash = new LinkedHashMap<String, Object>();
		
		if(menuType == 9018)
		{
			hash.put("tab_index", activity.tabIndex);
			this.moveAnotherViewAfterRemoveCurMenusNodealay(MenuEntry.SD_CLEAN_APP_MANAGER, hash);
		}
		else
		{
			hash.put("type", menuType);
			this.moveAnotherViewAfterRemoveCurMenusNodealay(MenuEntry.SD_TEST_CONFIRM, hash);
		}
	}
	

	/**
	 * An ID matching no entry's code falls back to INTRO; neither path passes a bundle.
	 */
	public void setFirstViewByMenuID(int menuID)
	{
		MenuEntry menuItem = null;
		int cnt = menus.length;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menuID == menus[i].getCode())
			{
				menuItem = menus[i];
				break;
			}
		}
		
		if(menuItem != null) this.moveAnotherViewAfterRemoveCurMenus(menuItem, null);
		else this.moveAnotherViewAfterRemoveCurMenus(MenuEntry.INTRO, null);
	}
	
	
	/**
	 * 첫번째 화면 설정
	 */
	public void setFirstView(MenuEntry menuName) {

		this.moveAnotherViewAfterRemoveCurMenus(menuName, null);
	}

	
	/**
	 * 현재 메뉴 ID를 가져온다.
	 * @return
	 */
	public int getCurrentMenuID()
	{
		// Returns 0, not an entry code, before any menu has been entered.
		if(currnetMenuNo < 0) return 0;
		else return menus[currnetMenuNo].getCode();
	}
	
	
	
	/**
	 * 자식 메뉴 까기
	 */
	public void moveChildView(MenuEntry menu_item, HashMap<String, Object> bundle) {

		// A fragment with the same getCode already in this menu's history is not opened a
		// second time.
		if(isAlreadyHaveChild(menu_item)) return;
		
		// The sliding menu closes before the null check below, so a null item still closes it.
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();

		MenuEntry menuItem = null;
		int cnt = menus.length;
		
		if(menu_item == null) return;
		
		for(int i = 0; i < cnt; i++)
		{
			// Matching on name finds the same constant in menus, so menuItem is non-null whenever
			// menu_item is.
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				menuItem = menus[i];
				break;
			}
		}
		
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
		fragTransaction.setCustomAnimations(R.anim.slide_in_right, 0);	// 프레그먼트 롤링 생성
		
		try {

			Class<?> clazz = menuItem.getTarget();
			
			currentFragMent = (CustomFragment)clazz.newInstance();
			
			// Pushing onto the active menu's stack makes the child the new top, which backMenu and
			// setResult later pop; this needs currnetMenuNo to be set.
			histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
			
			fragTransaction.add(R.id.main_frame, currentFragMent);
			// bundle and menuItem are set before commit, which only schedules the transaction, so
			// they are in place when the fragment's lifecycle starts; isAlreadyHaveChild reads
			// menuItem from every stacked fragment.
			currentFragMent.bundle = bundle;	// 전달된 번들 주입
			currentFragMent.menuItem = menuItem;
			fragTransaction.addToBackStack(null);
			fragTransaction.commit();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	

	
	/**
	 * 이전메뉴 이동
	 */
	public void backMenu() {
		
		// Pops only when the active stack holds a child, so the root fragment is never removed
		// here; with one fragment nothing happens.
		if(histDetailMgr.get(currnetMenuNo).size() > 1) {
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			fragTransaction.setCustomAnimations(0, R.anim.slide_out_right); // 에니메이션 생성
			
			try {
				
				//현재 프래그렌트 가져오기
				CustomFragment pre_frag = histDetailMgr.get(currnetMenuNo).pop();
				//직전 프래그먼트로 변경
				currentFragMent = histDetailMgr.get(isExist(currnetMenuNo)).get(histDetailMgr.get(isExist(currnetMenuNo)).size()-1);
				// isExist gives currnetMenuNo when the remaining root is of the entry's target
				// class; the fragment shown is the new top, at index size-1 after the pop.
				fragTransaction.show(currentFragMent);
				fragTransaction.hide(pre_frag);
				fragTransaction.remove(pre_frag);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	

	/**
	 * 현재 보이는뷰를 제외한 모든 플래그먼트 숨기기
	 */
	public void allHideExeptCurrentView() {
		
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction();
		
		try {
			
			// The non-short-circuit & evaluates both sides; only the top of the active stack stays
			// visible. Example: active menu 2 with three fragments skips (2,2) and hides (2,0),
			// (2,1) and every fragment of other menus.
			for(int i=0; i < histDetailMgr.size(); i++)	{
				for(int j=0; j < histDetailMgr.get(i).size(); j++) {
					
					if( !( i == currnetMenuNo & j == histDetailMgr.get(i).size()-1 ) ) {
						
						fragTransaction.hide(histDetailMgr.get(i).get(j));
					}
				}
			}
			fragTransaction.commit();
			
		} catch(Exception e) {
			
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 또다른 메뉴 이동처리 현재뷰는 삭제처리됨
	 */
	public void moveAnotherViewAfterRemoveCurMenus(MenuEntry menu_item, HashMap<String, Object> bundle) {
		
		allHide();
		// After hiding everything, the previous menu's whole stack is cleared unless the current
		// view is the intro or SD main screen; on the first call currentFragMent is null, both
		// instanceof tests fail and curRemove(-1) returns at once.
		if(!(this.getCurrentView() instanceof Fragment_Intro) && !(this.getCurrentView() instanceof Fragment_SD_Main))
			curRemove(currnetMenuNo);
		
		MenuEntry menuItem = null;
		int cnt = menus.length;
		int tempNo = 0;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				tempNo = i; 
				menuItem = menus[i];
				break;
			}
		}
		
		// menus is MenuEntry.values(), so any non-null item matches by name. A null item throws at
		// name() above.
		currnetMenuNo = tempNo;
		
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();
		
		// Reuse path: the stack's top is shown again and its bundle and menuItem are overwritten
		// with this call's values, even when that top is a child pushed by moveChildView.
		if(isExist(currnetMenuNo) != -1) { // 존재시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			currentFragMent = histDetailMgr.get(currnetMenuNo).get(histDetailMgr.get(currnetMenuNo).size()-1);
			currentFragMent.bundle = bundle;
			currentFragMent.menuItem = menuItem;
			fragTransaction.show(currentFragMent);
			fragTransaction.commit();
			
		} else { // 없을시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			
			try {
				
				// Create path: newInstance needs a public no-argument constructor on the target;
				// any exception is printed and currnetMenuNo keeps the new index.
				Class<?> clazz = menus[currnetMenuNo].getTarget();
				
				currentFragMent = (CustomFragment)clazz.newInstance();
				//번들을 주입함
				currentFragMent.bundle = bundle;
				currentFragMent.menuItem = menuItem;
				// Pushed before the commit, so isExist finds it on the next navigation to this
				// entry.
				histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
				
				fragTransaction.add(R.id.main_frame, currentFragMent);

				fragTransaction.addToBackStack(null);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * 또다른 메뉴 이동처리 현재뷰는 삭제처리됨 (전체 숨김 없이)
	 */
	public void moveAnotherViewAfterRemoveCurMenusNodealay(MenuEntry menu_item, HashMap<String, Object> bundle) {
		
		// Same steps as moveAnotherViewAfterRemoveCurMenus without the initial allHide, so
		// fragments of other menus keep their visibility; setFirstViewSaveInstance uses it.
		if(!(this.getCurrentView() instanceof Fragment_Intro) && !(this.getCurrentView() instanceof Fragment_SD_Main))
			curRemove(currnetMenuNo);
		
		MenuEntry menuItem = null;
		int cnt = menus.length;
		int tempNo = 0;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				tempNo = i; 
				menuItem = menus[i];
				break;
			}
		}
		
		currnetMenuNo = tempNo;
		
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();
		
		if(isExist(currnetMenuNo) != -1) { // 존재시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			currentFragMent = histDetailMgr.get(currnetMenuNo).get(histDetailMgr.get(currnetMenuNo).size()-1);
			currentFragMent.bundle = bundle;
			currentFragMent.menuItem = menuItem;
			fragTransaction.show(currentFragMent);
			fragTransaction.commit();
			
		} else { // 없을시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			
			try {
				
				Class<?> clazz = menus[currnetMenuNo].getTarget();
				
				currentFragMent = (CustomFragment)clazz.newInstance();
				//번들을 주입함
				currentFragMent.bundle = bundle;
				currentFragMent.menuItem = menuItem;
				histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
				
				fragTransaction.add(R.id.main_frame, currentFragMent);

				fragTransaction.addToBackStack(null);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 또다른 메뉴 이동처리 이전 메뉴 전체 삭제처리
	 */
	public void moveAnotherViewAfterRemoveCurMenusGoToHome(MenuEntry menu_item, HashMap<String, Object> bundle) {
		
		allHide();
		
		// Only the intro is spared here, so leaving the SD main screen also clears its stack.
		if(!(this.getCurrentView() instanceof Fragment_Intro))
			curRemove(currnetMenuNo);
		
		MenuEntry menuItem = null;
		int cnt = menus.length;
		int tempNo = 0;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				tempNo = i; 
				menuItem = menus[i];
				break;
			}
		}
		
		currnetMenuNo = tempNo;
		
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();
		
		if(isExist(currnetMenuNo) != -1) { // 존재시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			currentFragMent = histDetailMgr.get(currnetMenuNo).get(histDetailMgr.get(currnetMenuNo).size()-1);
			currentFragMent.bundle = bundle;
			currentFragMent.menuItem = menuItem;
			fragTransaction.show(currentFragMent);
			fragTransaction.commit();
			
		} else { // 없을시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			
			try {
				
				Class<?> clazz = menus[currnetMenuNo].getTarget();
				
				currentFragMent = (CustomFragment)clazz.newInstance();
				//번들을 주입함
				currentFragMent.bundle = bundle;
				currentFragMent.menuItem = menuItem;
				histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
				
				fragTransaction.add(R.id.main_frame, currentFragMent);

				fragTransaction.addToBackStack(null);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * 또다른 메뉴 이동처리 현재뷰 유지함 / 애니메이션 있음
	 */
	public void moveAnotherViewWithAni(MenuEntry menu_item, HashMap<String, Object> bundle) {
		
		// Leaves the previous menu's stack and visibility untouched, with no allHide and no
		// curRemove; the target slides in from the right whether it is reused or created.
		MenuEntry menuItem = null;
		int cnt = menus.length;
		int tempNo = 0;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				tempNo = i; 
				menuItem = menus[i];
				break;
			}
		}
		
		currnetMenuNo = tempNo;
		
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();
		
		if(isExist(currnetMenuNo) != -1) { // 존재시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			fragTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
			currentFragMent = histDetailMgr.get(currnetMenuNo).get(histDetailMgr.get(currnetMenuNo).size()-1);
			currentFragMent.bundle = bundle;
			currentFragMent.menuItem = menuItem;
			fragTransaction.show(currentFragMent);
			fragTransaction.commit();
			
		} else { // 없을시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			fragTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
			
			try {
				
				Class<?> clazz = menus[currnetMenuNo].getTarget();
				
				currentFragMent = (CustomFragment)clazz.newInstance();
				//번들을 주입함
				currentFragMent.bundle = bundle;
				currentFragMent.menuItem = menuItem;
				histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
				
				fragTransaction.add(R.id.main_frame, currentFragMent);

				fragTransaction.addToBackStack(null);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 해당메뉴로 다시 돌아가기
	 */
	public void moveAnotherViewBackTo(MenuEntry menu_item, HashMap<String, Object> bundle) {
		
		allHide();
		
		// Must run before the lookup below reassigns currnetMenuNo, because it pops the top of the
		// menu being left.
		curFagOutRightAni();
		
		MenuEntry menuItem = null;
		int cnt = menus.length;
		int tempNo = 0;
		
		for(int i = 0; i < cnt; i++)
		{
			if(menu_item.name().trim().equals(menus[i].name()))
			{
				tempNo = i; 
				menuItem = menus[i];
				break;
			}
		}
		
		currnetMenuNo = tempNo;
		
		if(activity.getSlidingMenu().isOpened()) activity.getSlidingMenu().toggle();
		
		if(isExist(currnetMenuNo) != -1) { // 존재시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			currentFragMent = histDetailMgr.get(currnetMenuNo).get(histDetailMgr.get(currnetMenuNo).size()-1);
			currentFragMent.bundle = bundle;
			currentFragMent.menuItem = menuItem;
			fragTransaction.show(currentFragMent);
			fragTransaction.commit();
			
		} else { // 없을시
			
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			
			try {
				
				Class<?> clazz = menus[currnetMenuNo].getTarget();
				
				currentFragMent = (CustomFragment)clazz.newInstance();
				//번들을 주입함
				currentFragMent.bundle = bundle;
				currentFragMent.menuItem = menuItem;
				histDetailMgr.get(currnetMenuNo).add(currentFragMent); // 현재 메뉴위치에 넣어놓는다
				
				fragTransaction.add(R.id.main_frame, currentFragMent);

				fragTransaction.addToBackStack(null);
				fragTransaction.commit();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 현재 프래그먼트 오른쪽으로 프레그먼트 나가는 효과
	 */
	private void curFagOutRightAni()
	{
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
		fragTransaction.setCustomAnimations(0, R.anim.slide_out_right);
		
		try {
			
			// Popping an empty stack throws EmptyStackException, which the catch prints; if this
			// pop empties the stack, isExist later reports that menu absent and its target is
			// created again.
			CustomFragment pre_frag = histDetailMgr.get(currnetMenuNo).pop();
			
			fragTransaction.hide(pre_frag);
			fragTransaction.remove(pre_frag);
			fragTransaction.commit();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	

	/**
	 * 결과값 처리
	 */
	public void setResult(HashMap<String, Object> bundle) {
		
		// Works like backMenu, but it first hides every fragment and hands bundle to the fragment
		// revealed after the pop, which is how a child returns a result to its parent; menuItem is
		// left as it was.
		if(histDetailMgr.get(currnetMenuNo).size() > 1) {
			
			allHide();
			FragmentTransaction fragTransaction = mFragmentManager.beginTransaction(); // 트랜잭션 초기화
			fragTransaction.setCustomAnimations(0, R.anim.slide_out_right); // 에니메이션 생성
			
			try {
				
				CustomFragment menu = histDetailMgr.get(currnetMenuNo).pop();
				
				fragTransaction.hide(menu);
				fragTransaction.remove(menu);
				
				currentFragMent = histDetailMgr.get(isExist(currnetMenuNo)).get(histDetailMgr.get(isExist(currnetMenuNo)).size()-1);
				currentFragMent.bundle = bundle; 
				fragTransaction.show(currentFragMent);
				fragTransaction.commit();
	
			} catch (Exception e) {
	
				e.printStackTrace();
			}
		}
	}

	
	
	//모든 프레그먼트 숨기기
	public void allHide() {
		
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction();
		
		try {
			
			// Hides every fragment of every stack in one transaction; the stacks themselves are
			// unchanged.
			for(int i=0; i < histDetailMgr.size(); i++)	{
				for(int j=0; j < histDetailMgr.get(i).size(); j++) {

					fragTransaction.hide(histDetailMgr.get(i).get(j));
				}
			}
			fragTransaction.commit();
			
		} catch(Exception e) {
			
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * MenuEntry 으로부터 메뉴 배열을 만들고 메뉴별 히스토리 관리자 생성
	 */
	private void makeMenuArray() {
		
		// menus is MenuEntry.values(), so index i is each constant's ordinal, and the loop gives
		// histDetailMgr exactly one empty stack per constant, keeping both lists the same length.
		menus = MenuEntry.values();
		
		int cnt = menus.length;
		
		for(int i = 0; i < cnt; i++)
		{
			histDetailMgr.add(new CommonHistoryManager());
		}
	}

	/**
	 * 현재 프레그먼트 종류가 다른지 체크
	 * @param menuNo
	 * @return 같으면 menuNo, 없거나 다르면 -1
	 */
	private int isExist(int menuNo) {
		
		// menuNo must be a valid index, since get(-1) throws.
		if(histDetailMgr.get(menuNo) != null && histDetailMgr.get(menuNo).size() != 0) {
			// Class.toString gives text such as "class pkg.Name", so element [1] after splitting
			// on the space is the qualified name; the root's class is compared with the target of
			// menus[currnetMenuNo], not menus[menuNo], which agree here because every call passes
			// currnetMenuNo.
			if( !histDetailMgr.get(menuNo).get(0).getClass().toString().trim().split(" ")[1].equals(menus[currnetMenuNo].getTarget().toString().trim().split(" ")[1]) ) menuNo = -1;
		}
		else menuNo = -1;
	
		return menuNo;
	}
	
	/**
	 * 현재 메뉴 삭제처리
	 * @param cur
	 */
	private void curRemove(int cur)
	{
		// -1 means no menu has been entered yet, so there is nothing to remove.
		if(cur == -1) return;
		
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction();
		
		try {

			// Each fragment is hidden and removed in one transaction; the transaction already
			// holds the references, so clearing the stack before commit does not change what is
			// removed.
			for(int j=0; j < histDetailMgr.get(cur).size(); j++)	{
	
				fragTransaction.hide(histDetailMgr.get(cur).get(j));
				fragTransaction.remove(histDetailMgr.get(cur).get(j));
			}
			
			histDetailMgr.get(cur).clear(); // 삭제
			fragTransaction.commit();
			
		} catch(Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * 메뉴별 히스토리 관리자 가져오기
	 */
	public ArrayList<CommonHistoryManager> getHistDetailMgr() {
		// Returns the live list, so changes made by callers affect this controller's stacks.
		return histDetailMgr;
	}
	
	public int getMenuDepth()
	{
		// -1 before any menu is entered, 0 at a menu's root; for example a root with two children
		// pushed gives 2.
		if(currnetMenuNo < 0) return -1;
		
		return histDetailMgr.get(currnetMenuNo).size()-1;
	}
	
	
	
	private boolean isAlreadyHaveChild(MenuEntry item)
	{
		boolean result = false;
		
		if(item == null) return result;
		
		// Compares codes across the whole active stack including the root, so a child whose code
		// equals the menu's own entry is refused too.
		for(int i = 0; i < histDetailMgr.get(currnetMenuNo).size(); i++)
		{
			if(histDetailMgr.get(currnetMenuNo).get(i).menuItem.getCode() == item.getCode())
			{
				result = true;
				
				break;
			}
		}
		
		return result;
	}
	/**
	 * ======================================================================= *
	 * 현재 접속된 자식 클래스 객체 가져오기
	 * ======================================================================= *
	 */
	public CustomFragment getCurrentView() {

		// Null until the first navigation creates or reshows a fragment.
		return currentFragMent;
	}

	public int getCurrnetMenuNo() {
		return currnetMenuNo;
	}
}
