/*
 * Supplies the tip fragments for TipsActivity's pager. The constructor picks a mode once, and the
 * page count and each page's fragment follow from that mode and from whether the training is
 * timed. Timed trainings always have one tip page fewer.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TipsFragmentAdapter extends FragmentPagerAdapter {
    private State mState;
    private int mTraining;

    public TipsFragmentAdapter(FragmentManager fm, int training, boolean onlyTips) {
        super(fm);
        mTraining = training;
        // only_tips or no pending test gives plain tips; otherwise the first-time flag decides
        // between tips followed by the test page and the test page alone.
        if (onlyTips || !Global.getNeedTest(mTraining)) {
            mState = State.Tips;
        } else {
            mState = Global.getShowTipsFirstTime(mTraining) ? State.TipsWithTestInfo :
                    State.TestInfo;
        }
    }
    @Override
    public Fragment getItem(int pos) {
        Fragment fragment;
        switch (pos) {
            case 0:
                fragment = mState == State.TestInfo ? Tips5Fragment.newInstance(mTraining) :
                        Tips1Fragment.newInstance(mTraining);
                break;
            // For a timed training with test info, a count of 4 makes index 3 the last page, so it
            // holds Tips5Fragment; timed plain tips never reach index 3.
            case 3:
                fragment = Utils.isTrainingForTime(mTraining) ?
                        Tips5Fragment.newInstance(mTraining) :
                        Tips234Fragment.newInstance(mTraining, pos);
                break;
            case 4:
                fragment = Tips5Fragment.newInstance(mTraining);
                break;
            default:
                fragment = Tips234Fragment.newInstance(mTraining, pos);
                break;
        }

        return fragment;
    }
    @Override
    public int getCount() {
        int count;

        switch (mState) {
            case TipsWithTestInfo:
                // E.g. a reps training with test info gets Tips1, then Tips234 for pages 1 to 3,
                // then Tips5 at index 4.
                count = Utils.isTrainingForTime(mTraining) ? 4 : 5;
                break;
            case TestInfo:
                count = 1;
                break;
            default:
                count = Utils.isTrainingForTime(mTraining) ? 3 : 4;
                break;
        }

        return count;
    }

    private enum State {
        TipsWithTestInfo,
        TestInfo,
        Tips
    }
}
