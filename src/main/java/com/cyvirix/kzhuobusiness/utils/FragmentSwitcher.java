/*
 * Switches the fragment shown in a container view, either by replace or by add, show and hide, and
 * keeps a static map from container id to the fragment last committed there. Both switch methods
 * first call checkActivityDestroyed, which may empty that map. They then ask findFragment for the
 * container's current fragment, preferring the map over the FragmentManager. The map entry is
 * updated after each commit. removeAllFragments empties both the manager and the map. Any
 * exception inside these paths is printed and not rethrown, so callers get no failure signal.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;

import java.util.List;

public class FragmentSwitcher {

    /**
     * Static, so one map serves every activity and holds its fragments until it is cleared. The
     * key is the container view id and the value is the fragment most recently passed to
     * replaceFragment or showFragment for that container.
     */
    public static ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<Integer, Fragment>();

    /**
     * 替换Fragment
     */
    public static void replaceFragment(FragmentActivity fragmentActivity, int containerViewId, Fragment toFragment, boolean addToBackStack) {
        if (toFragment == null || fragmentActivity == null) {
            return;
        }
        try {
            // Runs before the lookup so that an entry left over from a destroyed activity is
            // dropped rather than treated as the current fragment.
            checkActivityDestroyed(fragmentActivity);
            FragmentManager mFragmentManager = fragmentActivity.getSupportFragmentManager();
            Fragment fromFragment = findFragment(mFragmentManager, containerViewId);
            // Identity comparison: asking to replace the container's current fragment with itself
            // commits nothing.
            if (toFragment == fromFragment) {
                return;
            }
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            if (addToBackStack) {
                // Passing null as the back-stack name lets Back undo this replace as one step.
                ft.replace(containerViewId, toFragment).addToBackStack(null).commit();
            } else {
                ft.replace(containerViewId, toFragment).commit();
            }

            // Recorded as soon as the commit is scheduled, so the next findFragment for this
            // container returns toFragment at once.
            fragmentCache.put(containerViewId, toFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用add/show/hide替换replace加快Fragment切换
     */
    public static void showFragment(FragmentActivity fragmentActivity, int containerViewId, Fragment toFragment, boolean addToBackStack) {
        if (toFragment == null || fragmentActivity == null) {
            return;
        }
        try {
            checkActivityDestroyed(fragmentActivity);
            FragmentManager mFragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            Fragment fromFragment = findFragment(mFragmentManager, containerViewId);
            // The cache only says what was last requested, not what is visible. If the target is
            // the cached fragment but is not added yet, or is hidden, the manager is scanned for
            // another visible fragment in the container. For example, if the cache holds B, B is
            // hidden and A is showing, then A becomes fromFragment and gets hidden.
            if (toFragment == fromFragment && (!toFragment.isAdded() || toFragment.isHidden())) {
                fromFragment = findShownFragment(mFragmentManager, containerViewId, toFragment);
            }
            // After the scan fromFragment can no longer equal toFragment, because the scan
            // excludes it. This return is therefore reached only when the target is cached,
            // already added and not hidden.
            if (toFragment == fromFragment) {
                return;
            }

            // An added fragment only needs show(), while a new one needs add() into the container.
            // Hiding fromFragment in either case keeps a single fragment visible in the container.
            if (toFragment.isAdded()) {// 判断toFragment是否已经添加过
                if (fromFragment != null) {
                    if (addToBackStack) {
                        //addToBackStack :是否将transaction加入回退栈
                        ft.hide(fromFragment).show(toFragment).addToBackStack(null).commit();
                    } else {
                        ft.hide(fromFragment).show(toFragment).commit();
                    }
                } else {
                    // No previous fragment was found, so nothing is hidden.
                    if (addToBackStack) {
                        ft.show(toFragment).addToBackStack(null).commit();
                    } else {
                        ft.show(toFragment).commit();
                    }
                }
            } else {// 尚未添加的页面通过add函数添加
                if (fromFragment != null) {
                    if (addToBackStack) {
                        ft.hide(fromFragment).add(containerViewId, toFragment).addToBackStack(null).commit();
                    } else {
                        ft.hide(fromFragment).add(containerViewId, toFragment).commit();
                    }
                } else {
                    if (addToBackStack) {
                        ft.add(containerViewId, toFragment).addToBackStack(null).commit();
                    } else {
                        ft.add(containerViewId, toFragment).commit();
                    }
                }
            }
            // Cache entry is written only after a commit is scheduled; the early returns above
            // leave it unchanged.
            fragmentCache.put(containerViewId, toFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Fragment缓存或FragmentManager查找Fragment
     */
    public static Fragment findFragment(FragmentManager mFragmentManager, int containerViewId) {
        // A cached entry wins even when the manager holds something else in that container.
        // findFragmentById is consulted only when the container has no entry.
        Fragment fragment = fragmentCache.get(containerViewId);
        if (fragment == null) {
            fragment = mFragmentManager.findFragmentById(containerViewId);
        }
        return fragment;
    }

    /**
     * 删除所有的Fragment
     */
    public static void removeAllFragments(FragmentManager mFragmentManager) {
        try {
            List<Fragment> list = mFragmentManager.getFragments();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (list != null) {
                for (Fragment f : list) {
                    ft.remove(f);
                }
                // commitAllowingStateLoss lets the removal go through even after the activity's
                // state has been saved.
                ft.commitAllowingStateLoss();
            }
            // The cache is cleared even when getFragments returned null and nothing was committed.
            fragmentCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找容器中当前显示的Fragment
     */
    private static Fragment findShownFragment(FragmentManager fm, int containerViewId, Fragment exclude) {
        List<Fragment> list = fm.getFragments();
        if (list != null) {
            for (Fragment f : list) {
                // getId() of a fragment added to a container equals that container's view id, so
                // this picks the first added, non-hidden fragment there other than the target.
                if (f != null && f != exclude && f.getId() == containerViewId && f.isAdded() && !f.isHidden()) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Activity是否已经被销毁
     */
    private static void checkActivityDestroyed(FragmentActivity currFragmentActivity) {
        try {
            // fragmentCache存在曾经添加过的Fragment
            if (fragmentCache.size() > 0) {
                // 取第一个缓存中的Fragment
                Fragment fragment = fragmentCache.get(fragmentCache.keyAt(0));
                // Only the first cache entry is sampled; its activity stands for the whole map.
                FragmentActivity oldFragmentActivity = fragment.getActivity();
                // The map is kept when that fragment is detached from any activity or belongs to
                // the caller's activity.
                if (oldFragmentActivity == null || oldFragmentActivity.equals(currFragmentActivity)) {
                    return;
                }
                // Nothing is thrown, so this method never stops the caller's transaction; a
                // destroyed activity's entries are dropped from the cache.
                if (oldFragmentActivity.getSupportFragmentManager().isDestroyed()) {
                    fragmentCache.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
