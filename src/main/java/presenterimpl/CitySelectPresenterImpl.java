/*
 * Turns a loaded list of cities into alphabetised models for a city picker view. init prepares the
 * view's adapter, list and sidebar, then asks the view for the cities. onCityListLoaded gives each
 * city a sort letter from its spelling, collects the distinct letters into a sorted sidebar index
 * and hands both to the view. onResultSelected passes the chosen result straight to the view.
 */
package presenterimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;

import lease.view.CitySelectView;
import presenter.CitySelectPresenter;

public class CitySelectPresenterImpl implements CitySelectPresenter {

    private CitySelectView view;
    private CharacterParser characterParser;
    private CommunityModel communityModel;

    public CitySelectPresenterImpl(CitySelectView view){
        this.view=view;
        communityModel=new CommunityModelImpl();
        characterParser = CharacterParser.getInstance();
    }

    @Override
    public void init() {
        view.initLvAdapter();
        view.initLvCity();
        view.initSideBar();
        view.getCityList();
    }

    @Override
    public void onCityListLoaded(List<CityBean> cityList) {

        // A null list leaves the view untouched, so no index and no models are set.
        if(cityList==null)
            return;

        List<CitySortModel> cityListModels=new ArrayList<>();
        ArrayList<String> indexList=new ArrayList<>();

        for (int i = 0; i < cityList.size(); i++) {

            String cityName=cityList.get(i).City;
            CitySortModel model=new CitySortModel();
            model.setName(cityName);// 名称

            //取全拼首字母
            String pinyin = characterParser.getSpelling(cityName);
            // The sort letter is the first character of the spelling, upper-cased, so a spelling
            // "beijing" gives "B".
            String letters = pinyin.substring(0, 1).toUpperCase();
            // A first character outside A to Z gives the model no sort letter and adds nothing to
            // the index, but the model is still added to the list.
            if(letters.matches("[A-Z]"))
            {
                // Spellings starting with "zhongqing" are filed under C instead of Z, and C is
                // also the letter that enters the index.
                if(pinyin.startsWith("zhongqing"))
                {
                    letters="C";
                    model.setSortLetters("C");
                }
                else
                    model.setSortLetters(letters.toUpperCase());

                // Each letter enters the index once, however many cities share it.
                if(!indexList.contains(letters))
                {
                    indexList.add(letters);
                }
            }

            cityListModels.add(model);
        }

        // Only the index is sorted; the models keep the loaded order, so cities spelt "shanghai"
        // then "beijing" give index [B, S] but models in the order S, B.
        Collections.sort(indexList);

        view.setIndexText(indexList);

        //传递数据
        view.setCityList(cityListModels);
    }

    @Override
    public void onResultSelected(String result) {
        view.setResult(result);
    }
}
