/*
 * Picks the presenter for each home-screen row from the class of the row object. The single-line
 * and two-line list-row presenters are built here, each with its own HeaderPresenter. The search,
 * carousel-first and head presenters come in through setters and stay null until they are set, so
 * those setters must run before rows of those kinds are rendered.
 */
package com.zalmevik.tvui.newhome.presenter;

import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.leanback.widget.PresenterSelector;

/**
 *@description:PresenterSelector of newfragment
 */
public class NewPresenterSelector extends PresenterSelector {

    /**
     * Fallback for every row that matches none of the special row classes, shown as one grid row.
     */
    private SinleLineListRowPresenter mListRowPresenter = new SinleLineListRowPresenter();
    private TwoLineListRowPresenter mTwoLineListRowPresenter = new TwoLineListRowPresenter();
    private SearchViewRowPresenter mSearchRowPresenter;
    private HeadNewPresenter mHeadNewPresenter;
    private SpecialFirstRowPresenter mSpecialFirstRowPresenter;

    /**
     * Each row presenter gets a separate HeaderPresenter instance, so header state is not shared
     * between the two.
     */
    public NewPresenterSelector() {
        mListRowPresenter.setNumRows(1);
        mListRowPresenter.setHeaderPresenter(new HeaderPresenter());
        mTwoLineListRowPresenter.setNumRows(2);
        mTwoLineListRowPresenter.setHeaderPresenter(new HeaderPresenter());
    }

    public void setSearchRowPresenter(SearchViewRowPresenter rowPresenter) {
        mSearchRowPresenter = rowPresenter;
    }

    public void setSpecialFirstRowPresenter(SpecialFirstRowPresenter firstRowPresenter) {
        mSpecialFirstRowPresenter = firstRowPresenter;
    }
    /**
     * @description:set the presenter of head
     */
    public void setHeadNewPresenter(HeadNewPresenter headNewPresenter) {
        mHeadNewPresenter = headNewPresenter;
    }

    @Override
    public Presenter getPresenter(Object item) {

        // The instanceof checks run in order: TwoLineListRow, SpecialFirstListRow, HeaderListRow,
        // SearchListRow. Anything else, including a plain ListRow, goes to the single-line
        // presenter. For example, a SearchListRow gets whatever was passed to
        // setSearchRowPresenter, which is null if the setter was never called.
        return item instanceof TwoLineListRow ?
                mTwoLineListRowPresenter :
                item instanceof SpecialFirstListRow ?
                        mSpecialFirstRowPresenter :
                        item instanceof HeaderListRow ?
                                mHeadNewPresenter :
                                item instanceof SearchListRow ?
                                        mSearchRowPresenter : mListRowPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{mListRowPresenter, mTwoLineListRowPresenter, mSpecialFirstRowPresenter};

    }
}
