/*
 * Shows one chapter of a bundled book as HTML in a WebView, lets the reader swipe between chapters
 * and search the page, and tracks reading progress in a local SQLite database. onCreateView opens
 * the database, creating and seeding the progress table on first use. onViewCreated reads the book
 * and chapter indexes from the arguments, picks that book's chapter file list, records the chapter
 * as read and starts a load. Each load goes through LoadWebviewAsync, which renders base plus the
 * file name off the UI thread and hands the HTML to the WebView. The fields position, bookPos,
 * chap and db are shared by the lifecycle callbacks, the swipe listener and the async task, and db
 * is open only between onCreateView and onDestroyView.
 */
package com.brivatix.android.books.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivatix.android.books.Constant;
import com.brivatix.android.books.OnSwipeTouchListener;
import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.database.DatabaseConfig;
import com.brivatix.android.books.database.Table;
import com.brivatix.android.books.util.HtmlRenderer;
import com.brivatix.android.books.util.MySharedPreferences;
import com.brivatix.android.books.util.Preferences;

import java.io.IOException;

/**
 * Acts as its own search listener, so submitted queries highlight matches in the page, and as a
 * preference listener, so a font size change re-renders the current chapter.
 */
public class PageFragment extends BaseFragment implements SearchView.OnQueryTextListener,SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null until onViewCreated finds it in the layout; reloadWebView checks for null before using
     * it.
     */
    WebView webView;

    private MenuItem mSearchItem;
    private SearchView mSearchView;
    /**
     * Chapter index into chap. The swipe handlers keep it within 0 to chap.length - 1, and it
     * selects the file loaded and the chapter recorded as read.
     */
    int position;
    /**
     * Book index into Constant.BOOKS; it selects which chapN array becomes chap and is the book
     * value stored in chapter_read and used in the report update.
     */
    private int bookPos;
    /**
     * Opened in onCreateView and closed in onDestroyView; onOpenChapter and updateReport write
     * through it.
     */
    private SQLiteDatabase db;

    private Context context;

    float m_downX;

    /**
     * Starts empty and is replaced in onViewCreated by the chapN array whose number equals
     * bookPos.
     */
    String[] chap = new String[0];
    /**
     * Each chapN array lists one book's chapter files in reading order, so chapter index i loads
     * chapN[i]. A trailing comma inside an array initializer adds no element, so for example chap2
     * holds four files and its chapters are 0 to 3.
     */
    String[] chap0 = new String[]{"AlQuranerPorichoy.html", "AlQuranerAlocho.html", "AlQuranOishi.html", "AlQuranerBachonvongi.html", "AlQuranerDoshti.html", "RasulSmErAndoloner.html", "MakkiOMadani.html", "AyatErProkarved.html", "AlQuranOdhoyoner.html", "Ohi.html", "AlQuranSonkoloner.html", "KoyektiProsidho.html", "EkNojoreAlQuran.html", "DarsulQuraner.html", "SuraFatihar.html", "HadisKi.html", "IlmeHadiser.html", "HadiserShreni.html", "AlQuranOHadise.html", "HadiseKudsi.html", "HadisOSunnater.html", "AsharayeMubassara.html", "OdhikHadis.html", "UpomohadesherProkhato.html",};
    String[] chap1 = new String[]{"SahihNiyat.html", "EmanAyat.html", "TauhidAyat.html", "RisalatAyat.html", "AkheratAyat.html", "SalatAyat.html", "JakatAyat.html", "SaomAyat.html", "Hajj.html", "Shahadat.html", "LokhoOUddesho.html", "Dawat.html", "Songothon.html", "Proshikhon.html", "IslamiShikha.html", "IslamiSomaj.html", "AnugottoAyat.html", "PoramorshoAyat.html", "Ehtesab.html", "Taqwa.html", "Porda.html", "Baiyat.html", "Tawba.html", "MuminderGunaboli.html", "Tyag.html", "IslamiOrtho.html", "IslamiRashtro.html", "AllaherPotheOrtho.html", "Jannat.html", "Jahannam.html", "Attoshudhi.html", "Daittoshiler.html", "IslamiAndolonNa.html", "BaktigotoReport.html", "QuranerDoshti.html",};
    String[] chap2 = new String[]{"IlmeTajbid.html", "MakhrajPorichiti.html", "Mad.html", "KolkolarHorof.html"};
    String[] chap3 = new String[]{"Oju.html", "Namajer.html", "Rojar.html", "OjuVonger.html", "DuaKunut.html", "JanajaNamaj.html", "MasnunDua.html", "NamajePothito.html"};
    String[] chap4 = new String[]{"Bakara.html", "SuraJiljal.html", "SuraFil.html", "SuraKuraish.html", "SuraMaun.html", "SuraKawsar.html", "SuraKaferun.html", "SuraNasr.html", "SuraLahab.html", "SuraIkhlas.html", "SuraFalak.html", "SuraNas.html"};
    String[] chap5 = new String[]{"Gronthokarer.html", "HadisSonkoloner.html", "NiyaterBishudhuta.html", "Emaniyat.html", "Ebadat.html", "JakatFitra.html", "RojaRahe.html", "HajjRahe.html", "Muamalat.html", "BabsayBanijjo.html", "DharKorjo.html", "ObidhoOsiyat.html", "SudOGhush.html", "Samajik.html", "PitaMata.html", "ShamiStrir.html", "Sontander.html", "Etimer.html", "Othitir.html", "Protibeshir.html", "Doridro.html", "Soforer.html", "Rogir.html"};
    String[] chap6 = new String[]{"MuktirPaygam.html", "OshantirKaron.html", "MuktirPath.html", "ManusherGora.html", "MuktirPathIslam.html", "Eman.html", "Tauhid.html", "Risalat.html", "Akhirat.html", "KitabOFirista.html", "IbadatMukti.html", "Jihad.html", "MusolmanderDaitto.html", "MusolmanderBiporjoy.html", "UpomohadesheIslam.html", "KishorderDaitto.html", "LekhokPorichitiMuktir.html",};
    String[] chap7 = new String[]{"GorarKotha.html", "ManusherKortobbo.html", "MuminerKortobbo.html", "AllaherDikeAhobban.html", "NotunAiyame.html", "MuslimUmmaher.html", "AhobbanGaponerProstuti.html", "AhobbanKarirBoishisto.html", "AhobbanGaponerKromodhara.html", "IslamBirodhi.html", "ProvabshaliGosthir.html", "NirokhorderProti.html", "AhobbankarirVashon.html", "LekhokPorichitiAllaherDike.html"};
    String[] chap8 = new String[]{"Khabbaber.html", "TauhiderMohabani.html", "AmiThokini.html", "UmarHolen.html", "JeMrittu.html", "BoroLaver.html", "EiNaoTomader.html", "ProyojonChuktir.html", "MrittuJekhane.html", "PotakabahiMusaab.html", "UhudPrantorer.html", "AbdullahOSader.html", "PitaPutro.html", "AmraKauke.html", "KhondokerEk.html", "UmarIbne.html", "BablaTolar.html", "NeteiUrdhe.html", "PorajitoHunainer.html", "JiranaShibirer.html", "MutarRonangone.html", "JihadThekeBiroto.html", "DutMathay.html", "EkdinJini.html", "EktiHadis.html", "AbuBakarPoroborti.html", "MurtadProsne.html", "ApniAchori.html", "UmarerVata.html", "UmarerCheler.html", "UsmanKivabe.html", "SaderPrasade.html", "Jordaner.html", "AmirulMuminin.html", "AinerChokhe.html", "UttolitoTolowar.html", "DhonnoSei.html", "OporupSundori.html", "MurtirNaker.html", "ShotrukeNijer.html", "UbadaIbne.html", "Yarmuke.html", "Roman.html", "SenapotiHolen.html", "UhuderHinda.html", "Ikrama.html", "Judhosheshe.html", "CharShohider.html", "ForatTire.html", "JahajPorano.html", "JarVandar.html", "KichuOvab.html", "EiBiran.html", "KhalifaFormash.html", "ShasokJokhon.html", "Asamir.html", "ApniEi.html", "Atlantiker.html", "Armenia.html", "Jerusaleme.html", "Taiberiase.html", "Salahuddiner.html", "FaseiDin.html", "Giasuddin.html", "NamajJuddho.html", "Taimurer.html", "Uruj.html", "DanKomate.html", "LekhokPorichitiAmraSei.html",};
    String[] chap9 = new String[]{"PanditWarekar.html", "UthitoHolo.html", "ProthomBijoyerNishan.html", "JagotikKono.html", "HariserShahadat.html", "NipironAnlo.html", "Tahole.html", "BidrupOBoiriter.html", "SotterShokti.html", "JadukorAmader.html", "PokaDhongsho.html", "MojlumChailen.html", "MohanobirDorshon.html", "AbuMabad.html", "GhatokBahinir.html", "EmanJekhane.html", "IslamerProthom.html", "IhudiderKache.html", "MehomanerMorjada.html", "WahaberAmol.html", "UmayerJudho.html", "MohanobiSm.html", "SadJihader.html", "GanFire.html", "KintuUmar.html", "EktiKhejur.html", "AbuBakarke.html", "FatimarAbdar.html", "AllahShobde.html", "EkjonShorifjada.html", "ModinaHingshro.html", "MohanobiSmKobiAbbaser.html", "RasulullahSm.html", "HajratAbuBakarer.html", "GovornorerProti.html", "BoroUmarer.html", "KhalifarCheler.html", "RomokSoinnora.html", "DutUter.html", "UmarPrasad.html", "MohanobiSmDouihitri.html", "WadaPaloner.html", "AliPothikke.html", "AlirKacheEkti.html", "UmarBinAbdul.html", "BittobanManush.html", "JononetaHoye.html", "KhalifaUmarIbne.html", "KhalifaDinerPor.html", "KhalifaChelerMukh.html", "EidEKhalifar.html", "EkjonNagoriker.html", "BirudheRay.html", "UpoharFiriye.html", "KhalifarUpodhoukon.html", "ImamAbu.html", "ChakurirCheye.html", "SenapotiTarik.html", "AlMansurer.html", "ShasokAlMansur.html", "BibekJokhon.html", "TausEbong.html", "OitihasikWakedi.html", "RajjerPoriborte.html", "AsolRajjoto.html", "SontanerProti.html", "MisorerEk.html", "SultanSalahUddin.html", "EkjonShahjadar.html", "FokirerDorbarei.html", "HakamUttopto.html", "SultanMahmud.html", "SultanMahmudMu.html", "MrittudondeDondito.html", "SultanMalikShah.html", "PoricharikarKothay.html", "BadshahrPoricharika.html", "SultanBahmanir.html", "EkRajaEkRajjer.html", "OvabBodh.html", "OvijogerBandage.html", "SakkhiHouarJoggota.html", "BosonterJini.html", "AlBirunir.html", "BaborerAmanotdari.html", "Mujaddider.html", "AorngojobNiropokho.html", "JavarRajputro.html", "SheshRokto.html", "BadshahIbne.html", "LekhokPorichitiAmraSei.html",};
    String[] chap10 = new String[]{"IbneJahasher.html", "JannaterSugondho.html", "OjeyoJe.html", "SonarTukrora.html", "JeNirapottar.html", "OhudGiripother.html", "DehoJader.html", "SohossroJibon.html", "BeNojir.html", "TimirOndhokare.html", "BipoderBestonite.html", "SeAmor.html", "KhaliderDurdhosso.html", "JemonChele.html", "JeJudho.html", "ShuknoRoti.html", "SimahinBoiriter.html", "BisherPorajoy.html", "MadinarPothe.html", "Nobobi.html", "ProthomDigbijoye.html", "SiriyarAkashe.html", "KhalidHolen.html", "JudheAtti.html", "Sojoner.html", "FathumMubiner.html", "SenapotiSaad.html", "MohanobirChithi.html", "MohanobiAbaro.html", "EkmatroAllahei.html", "BishojoyeManobota.html", "FathumMubin.html", "KotoMullo.html", "MohanobirKontho.html", "Anannabi.html", "YaRasulallah.html", "EmonShotru.html", "JarKacheSompod.html", "AmiShohidder.html", "VoyonkorChomama.html", "BabsaKorte.html", "BisherProthom.html", "AllaherNiyamot.html", "MohanobirChiro.html", "MohanobirEkGolpe.html", "EiShesh.html", "BedonaBidhur.html", "NotunIkrama.html", "IkramarWada.html", "AjAllaher.html", "ShahadaterBaiyat.html", "EktiBoktrita.html", "HajratUmar.html", "UpojuktoKhajna.html", "KobitarBinimoye.html", "AkabarProthom.html", "AlQuraner.html", "DuniyataApnader.html", "UbadarSotto.html", "HadiserProti.html", "Takdirer.html", "MunafikSordarer.html", "JibonDiye.html", "JeKhaddo.html", "BaraIbne.html", "FiristarSahajjo.html", "AllaherRahe.html", "MagerIbne.html", "UmarNijer.html", "ApniAchoriDhormo.html", "ImamYounus.html", "BilalEr.html", "AbuBakarUmarke.html", "UmarManib.html", "UmarLokder.html", "IbneAbja.html", "KhalifaAlMansur.html", "AbuYousufer.html", "JalemShasoker.html", "EDorbare.html", "UmarJomir.html", "HusainJhorna.html", "LekhokPorichitiAmraSei.html",};
    String[] chap11 = new String[]{"VumikaMontake.html", "MontakeKajDin.html", "MonKiChay.html", "ValoMonderBichar.html", "MonerUporLagam.html", "RasulSmEr.html", "EktuVebe.html", "MonkeBosheAnar.html", "MukhOMonke.html", "KuchintaOSuchinta.html", "Dushchinta.html", "MonerSatheChokher.html", "MonerObosorSomoyer.html", "KotokBastobPoramorsho.html", "SheshKothaMontake.html", "LekhokPorichitiMontake.html"};
    String[] chap12 = new String[]{"KeSobCheye.html", "SudriroAkangkha.html", "SadhonaArSadhona.html", "SomoyEkhoniUpojukto.html", "AllaherKachePrarthona.html", "PoralekhaArPoralekha.html", "BissherSorbobrihot.html", "BoroJodiHote.html", "OdhoyonerPurbe.html", "SorbokonisthoBoimanik.html", "ChobbishGhonta.html", "PorarSundor.html", "Revise.html", "MoraKenoEngreji.html", "MonojogSongjog.html", "ValoResultKorte.html", "AmaderSornojjol.html", "BoroHoteNeiko.html", "JoggotaiBoroShokti.html", "BisshoMajhe.html", "ChokherAloNoy.html", "ChotoThakboNaMora.html", "TarporouSobcheyeDami.html", "Shwapno.html", "LekhokPorichitiMora.html",};
    String[] chap13 = new String[]{"VumikaKormo.html", "PachDofaKormosuchi.html", "ProthomDofa.html", "DitiyoDofa.html", "TritiyoDofa.html", "ChoturthoDofa.html", "PonchomDofa.html", "PorishistoKormo.html"};
    String[] chap14 = new String[]{"IslamiAndolon.html", "IslamiAndolonerShoroyi.html", "IslamiAndolonerSafollo.html", "IslamiSongothon.html", "Anugotto.html", "Poramorsho.html", "SomalochonaOAtto.html", "LekhokPorichitiIslami.html"};
    String[] chap15 = new String[]{"MusolmanHobarJonno.html", "MusolmanOKaferer.html", "VabbarBishoy.html", "KalemaTayibarOrtho.html", "PakKalema.html", "KalemaTayibarProti.html", "LekhokPorichitiEmaner.html"};
    String[] chap16 = new String[]{"Ibadat.html", "Namaj.html", "NamajeKiPoren.html", "JamaterSatheNamaj.html", "NamajerFol.html", "Roja.html", "RojarMulUddesho.html", "RojaOAtto.html", "LekhokPorichitiEmaner.html"};


    /**
     * Prefix joined to the file name to form the path given to HtmlRenderer; bookPos 2 at position
     * 2 gives "html/Mad.html".
     */
    String base = "html/";

    private String mSearchText = "";


    public PageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // context must be set before openCDatabase runs, because that method opens the database
        // through it.
        context = getActivity();
        db = openCDatabase();

        View layout = inflater.inflate(R.layout.fragment_page, container, false);
        // In night mode the root layout takes the night background color before it is returned.
        if(Preferences.isNightMode()){
            layout.setBackgroundColor(getActivity().getResources().getColor(R.color.night_mode_background));

        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("BookReading","PagefRAGMENT");

        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the search item
        // would not be set up.
        setHasOptionsMenu(true);


        Bundle bundle = getArguments();
        if (bundle != null) {

            // Bundle.getInt returns 0 for a missing key, so absent values open the first chapter
            // of the first book.
            position = bundle.getInt("position");
            bookPos = bundle.getInt("bookPos");

            ((MainActivity) getActivity()).setActionBarTitle(Constant.BOOKS[bookPos]);

            Log.d("BookReading","Position:"+position+" bookPos:"+bookPos);

            // Stores only the book and chapter given in the arguments; the swipe handlers change
            // position without updating these two keys.
            MySharedPreferences sharedPreferences = new MySharedPreferences(context);
            sharedPreferences.savePreferences("booklastread", bookPos);
            sharedPreferences.savePreferences("chapterlastread", position);

            // Each bookPos from 0 to 16 picks the array with the same number; any other value
            // leaves chap as it was.
            if (bookPos == 0) {
                chap = chap0;
            } else if (bookPos == 1) {
                chap = chap1;
            } else if (bookPos == 2) {
                chap = chap2;
            } else if (bookPos == 3) {
                chap = chap3;
            } else if (bookPos == 4) {

                chap = chap4;
            } else if (bookPos == 5) {
                chap = chap5;
            } else if (bookPos == 6) {

                chap = chap6;
            } else if (bookPos == 7) {

                chap = chap7;
            } else if (bookPos == 8) {

                chap = chap8;
            } else if (bookPos == 9) {
                chap = chap9;
            } else if (bookPos == 10) {
                chap = chap10;
            } else if (bookPos == 11) {
                chap = chap11;
            } else if (bookPos == 12) {
                chap = chap12;
            } else if (bookPos == 13) {
                chap = chap13;
            } else if (bookPos == 14) {
                chap = chap14;
            } else if (bookPos == 15) {
                chap = chap15;
            } else if (bookPos == 16) {
                chap = chap16;
            }

            // Records the chapter named in the arguments as read; the swipe handlers below record
            // each chapter that they move to.
            onOpenChapter(bookPos,position);
        }


        // Registration lets onSharedPreferenceChanged reload the page when the font size key
        // changes.
        Preferences.registerForUpdate(this);
        String s = chap[position];

        webView = view.findViewById(R.id.web_view);


        // Pinch zoom stays on while the on-screen zoom buttons are hidden. The default font size
        // is the dimension's pixel value truncated to an int, and caching and network images are
        // turned off.
        WebSettings webSetting = webView.getSettings();

        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDefaultFontSize((int) getResources().getDimension(R.dimen.margin_25sp));
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(false);
        webSetting.setBlockNetworkImage(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setGeolocationEnabled(false);
        webSetting.setNeedInitialFocus(false);
        webSetting.setSaveFormData(false);

        // Starts the first load; onResume, which runs after onViewCreated, starts another load of
        // the same chapter.
        reloadWebView();

        webView.setHorizontalScrollBarEnabled(false);

        // Swipe gestures come from OnSwipeTouchListener; the two overrides below move through chap
        // and share position with reloadWebView.
        webView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {

                // A right swipe goes back one chapter and records it; at chapter 0 the index is
                // clamped and nothing reloads or is recorded.
                position--;
                if (position < 0) {
                    position = 0;
                } else {
                    onOpenChapter(bookPos,position);
                    reloadWebView();
                }
            }

            @Override
            public void onSwipeLeft() {

                // A left swipe goes forward one chapter and records it; past the last chapter the
                // index is clamped to chap.length - 1 and nothing reloads or is recorded.
                position++;
                if (position >= chap.length) {
                    position = chap.length - 1;
                } else {
                    onOpenChapter(bookPos,position);
                    reloadWebView();
                }
            }


        });


    }

    public void reloadWebView() {

        // Returns without loading if the WebView does not exist yet, for example when a preference
        // change arrives before onViewCreated has run, or when the fragment has left the activity:
        // it stays registered for preference changes, and its load would have no activity.
        if (webView != null && isAdded()) {

            // A new task is made for each load, because an AsyncTask instance can be executed only
            // once. The path is built here from the current position.
            LoadWebviewAsync loader = new LoadWebviewAsync();
            loader.execute(base + chap[position]);

        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        mSearchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        mSearchView.setOnQueryTextListener(this);


        // Makes the search item visible and attaches this fragment to its SearchView, so submitted
        // text reaches onQueryTextSubmit.
        mSearchItem = menu.findItem(R.id.menu_search);
        mSearchItem.setVisible(true);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchItem );
        mSearchView.setOnQueryTextListener(this);


        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Highlights every match of the query in the loaded page. Before Jelly Bean only the blocking
     * findAll exists, and later versions use findAllAsync. Returning false leaves the SearchView's
     * default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            webView.findAll(query);
        } else {
            webView.findAllAsync(query);
        }


        return false;
    }

    /**
     * Returning false with no other action means typing alone never searches; only a submitted
     * query does.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Any other key is ignored; a reload renders the current chapter again from its file
        // rather than adjusting the page already shown.
        if (key.equals(Preferences.FONT_SIZE_KEY)) {
            reloadWebView();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads the current chapter each time the fragment resumes, including after returning from
        // another screen.
        reloadWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The database is closed after the view is torn down, so onOpenChapter must not run
        // between here and the next onCreateView.
        super.onDestroyView();
        // onCreateView opens the database again when the view comes back.
        db.close();
    }

    /**
     * Inner class, so it reaches the fragment's webView, context and activity. Each instance
     * renders one page path on a background thread and shows it on the UI thread.
     */
    class LoadWebviewAsync extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts and is
            // dismissed in onPostExecute after the HTML is handed to the WebView.
            progressDialog = ProgressDialog.show(getActivity(), "Please Wait", "Loading Page ...");
        }

        @Override
        protected String doInBackground(String... params) {

            // If rendering throws IOException, the empty string is returned and the WebView is
            // given an empty page instead of an error.
            String renderHtml = "";
            try {
                // The page was chosen on the UI thread when the load started, so swipes made
                // meanwhile do not change it.
                HtmlRenderer renderer = new HtmlRenderer(context, params[0]);
                renderHtml = renderer.getHtml();
                return renderHtml;
            } catch (IOException e) {
                Log.e("exception", e.toString());
            }

            return renderHtml;
        }

        @Override
        protected void onPostExecute(String html) {

            // The HTML is passed as a string with an empty base URL and history URL, declared as
            // UTF-8 text/html.
            webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps one row per distinct chapter read in each book. For example, if chapters 0 and 3 of
     * book 2 are stored, opening chapter 3 again changes nothing, while opening chapter 1 finds a
     * count of 2, inserts the row and calls updateReport(2, 3).
     */
    private void onOpenChapter(int book,int chapter) {

        // Creates the table on first use, so the lookups below never run against a missing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_read`(book INTEGER,chapter INTEGER) ");
        Cursor c = db.rawQuery("SELECT * FROM `chapter_read`  WHERE book = ? AND chapter = ?",new String[]{String.valueOf(book),String.valueOf(chapter)});
        if (c.getCount() <= 0) {
            int count=0;
            //chapter is not read yet
            Cursor c1 = db.rawQuery("SELECT COUNT(*) FROM `chapter_read`  WHERE book = "+book, null);
            if(c1.getCount()<=0){
                Log.d("BookReading","No previous chapter of this book");

            }else {
                c1.moveToFirst();
                count = c1.getInt(0);
                Log.d("BookReading","chapter already has: "+count);
            }
            db.execSQL("INSERT INTO `chapter_read` (book,chapter) VALUES ("+book+","+chapter+")");
            // Adds the row just inserted, giving the number of distinct chapters read in this
            // book.
            count = count+1;
            updateReport(book,count);
            c1.close();
        }
        c.close();

    }

    /**
     * The second argument is the number of distinct chapters read, not a chapter index. The third
     * report column is raised to that count only when it is larger than the stored value, so the
     * figure never drops. In the same case the fourth column becomes the count divided by the
     * second column's chapter total, times 100, rounded to two places, with a percent sign. For
     * example, 3 of 4 chapters gives '75.0%'. SQLite evaluates every SET expression against the
     * row's old values, so both CASE tests compare with the old count.
     */
    private void updateReport(int book, int chapter) {

        try {

            String report_table = DatabaseConfig.TABLE_NAME;


            // The CAST makes the division real; integer division would turn 3 of 4 into 0. The row
            // is chosen by matching the first column to the book's name in Constant.BOOKS.
            String q = "update " + report_table + " set " +

                    "`" + "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc" + "` = CASE WHEN "+chapter+"> `"+ "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc" +"` THEN "+chapter+" ELSE `" + "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc" + "` END, " +
                    "`" + "\u09b6\u09a4\u0995\u09b0\u09be" + "` = CASE WHEN "+chapter+"> `"+ "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc" +"` THEN  ROUND( CAST( "+chapter+" AS FLOAT)/`"+ "\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be" +"`*100,2)||'%' ELSE `" + "\u09b6\u09a4\u0995\u09b0\u09be" + "`  END " +


                    "WHERE `" + "\u09ac\u0987" + "` = '" + Constant.BOOKS[book] + "'";

            db.execSQL(q);

        }catch (Exception e){
            Log.d("BookReading","Error updating table:",e);

        }

    }

    /**
     * Opens the private database file and returns it. If the report table is missing, it creates
     * the table with four columns and fills it with one row per book. The name and type arrays are
     * sized by DatabaseConfig.COLS, and indexes 0 to 3 are filled.
     */
    SQLiteDatabase openCDatabase() {
        SQLiteDatabase db;
        String tableName = DatabaseConfig.TABLE_NAME;
        String dbname = DatabaseConfig.DBNAME;
        int cols = DatabaseConfig.COLS;
        String[] kolom = new String[cols];
        String[] tipe = new String[cols];

        db = context.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
        if (tableExists(db, tableName)) {
            Log.d("BookReading","Exists");
        } else {
            Log.d("BookReading","Not Exists");
            kolom[0] = "\u09ac\u0987";
            tipe[0] = "VARCHAR";

            kolom[1] = "\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be";
            tipe[1] = "INTEGER";

            kolom[2] = "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc";
            tipe[2] = "INTEGER";

            kolom[3] = "\u09b6\u09a4\u0995\u09b0\u09be";
            tipe[3] = "VARCHAR";


            // The report table must exist after this call, because initReportTable inserts into it
            // next.
            new Table(context, null, db, tableName, cols, kolom, tipe);

            //init report table
            initReportTable(db, tableName);
        }
        return db;
    }

    /**
     * Inserts one row per book in Constant.BOOKS, with the chapter total taken from
     * Constant.CHAPTERS at the same index, 0 chapters read and '0.0%'. This relies on the two
     * arrays being in the same order. If any insert fails, the table is dropped, so the next
     * openCDatabase finds it missing and builds it again from the start.
     */
    private void initReportTable(SQLiteDatabase db, String tableName) {
        try {
            int i = 0;
            for (String book : Constant.BOOKS) {

                Log.d("BookReading",""+Constant.CHAPTERS[i].length);
                String q = "INSERT INTO " + tableName + " (`" + "\u09ac\u0987" + "` ,`" + "\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be" + "`,`" + "\u09aa\u09a0\u09bf\u09a4 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc" + "`,`" + "\u09b6\u09a4\u0995\u09b0\u09be" + "`) VALUES ('" + book + "'," + Constant.CHAPTERS[i].length + ",0,'0.0%')";
                db.execSQL(q);
                i++;
            }
        } catch (Exception e) {
            Log.d("BookReading",""+e.toString(),e);
            db.execSQL("DROP TABLE IF EXISTS `" + tableName + "`");
        }
    }

    /**
     * Selects all rows of the table and closes the cursor at once; returning true means only that
     * the query did not throw.
     */
    boolean tableExists(SQLiteDatabase database, String tableName) {
        boolean ada = false;
        try {
            // A query on a missing table throws, and that exception is the only existence check.
            database.query(tableName, null, null,
                    null, null, null, null).close();
            ada = true;
        } catch (Exception e) {
            // table does not exist
        }
        return ada;
    }


}
