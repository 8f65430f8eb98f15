/*
 * Drives the main menu screen: a grid of other apps, two wallpaper and two article previews,
 * section buttons, and a spread picker whose locked options are opened by a rewarded ad.
 * onViewCreated fills the app grid from a locale-chosen JSON string, and loadApps may start a
 * background request whose reply is parsed on the UI thread and kept in the static appsJson for
 * later views. Most logic lives in companion helpers that take the fragment and reach its views
 * through bindingOf. These helpers work with MainActivity through its static fields and callbacks
 * (configCallback, onSpreadSelected, onSpreadPicked, selectedSpread, pendingSpread). Blur setup
 * runs on worker threads and posts back to the view, so those paths recheck _binding, and
 * onDestroyView clears the binding, the static callbacks and the handler queue.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import adapters.AppsAdapter
import adapters.CardsAdapter
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import databinding.MenuBinding
import network.HttpRequest
import models.AppItem
import org.json.JSONArray
import java.util.Calendar
import java.util.Locale

/**
 * View-bound state lives in _binding and appsAdapter, while the chosen section and the cached app
 * JSON live in the companion and outlive any one view. A normal pass is onCreateView, then
 * onViewCreated, which calls loadApps and setupCards, then user actions handled by the companion
 * helpers, then onDestroyView. A new view repeats the whole setup and installs the static
 * callbacks again.
 */
class MenuFragment : Fragment() {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment, normally the main thread. Both the ad poll in waitForRewardedAd and
     * the one-shot refresh in onViewCreated go through this handler, which is what lets
     * onDestroyView cancel both with a single removeCallbacksAndMessages call.
     */
    val handler = Handler()
    
    /**
     * Non-null only between onCreateView and onDestroyView. Code on worker threads reads this
     * field directly and returns on null, while UI code goes through binding, which throws when it
     * is null.
     */
    private var _binding: MenuBinding? = null
    /**
     * Replaced each time a list is built: once in onViewCreated from the bundled JSON, then again
     * in parseApps. It stays null when the fragment has no context at build time, and every safe
     * call on it then does nothing.
     */
    private var appsAdapter: AppsAdapter? = null
    
    /**
     * A getter with no backing field, so each read checks the device language again and builds the
     * whole string anew; a locale change between two reads gives two different lists. Every branch
     * returns a JSON array of objects with title, image, BitlyLink and appId keys, the shape that
     * parseApps and the loop in onViewCreated read.
     */
    private val localizedApps: String
        get() {
            // Locale.getDefault().language is the lower-case language code alone, without the
            // country part; a Spanish locale gives es whatever its region.
            val lang = Locale.getDefault().language
            // Branches are tried top to bottom with contains, not equality, so the first branch
            // whose code appears in the language string wins. A language that matches none, such
            // as en, falls through to the else branch. Trace: language pt fails the es test,
            // passes the pt test, and gets the second list.
            return when {
                // Every entry in these lists must keep all four keys title, image, BitlyLink and
                // appId, because both parsing loops call getString on each and getString throws
                // JSONException on a missing key. Each bundled list holds the id that those loops
                // skip twice, so both of those entries stay out of the grid.
                lang.contains("es") -> "[{\"title\":\"Tarot Original\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"},{\"title\":\"Galleta Fortuna 3D\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"},{\"title\":\"Bola Cristal 3D\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"},{\"title\":\"Tarot 3D\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"},{\"title\":\"Tarot Los Ángeles\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"},{\"title\":\"Tarot Gitano\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"},{\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarot del Amor\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"},{\"title\":\"Galleta Fortuna\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"},{\"title\":\"Lectura de Manos\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Tarot Mágico\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"},{\"title\":\"Comunidad Wicca\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerología\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"},{\"title\":\"Horóscopo Diario\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"},{\"title\":\"Calendario Lunar\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"},{\"title\":\"Trébol Suerte\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"},{\"title\":\"Herradura Suerte\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"},{\"title\":\"Tarot Celta\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"},{\"title\":\"Tarot Español\",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"},{\"title\":\"Tarot Egipcio\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"},{\"title\":\"Hechizos Magia Blanca\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"},{\"title\":\"Bola de Cristal\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"},{\"title\":\"Calculadora del Amor\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"},{\"title\":\"Tarotista 3D\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"},{\"title\":\"Adivinación Huella\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"},{\"title\":\"Péndulo Vidente\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"},{\"title\":\"Vidente Adivino\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"},{\"title\":\"Espejo Mágico\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"},{\"title\":\"Vidente Gitana\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"},{\"title\":\"Adivinación Rúnica 3D\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Runas de las Brujas\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Tarot Brujas\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"},{\"title\":\"Tarot Negro\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"},{\"title\":\"I Ching Adivinación\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Tarot Diosas\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"},{\"title\":\"Adivinación Rúnica\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"},{\"title\":\"Tarot Hadas\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"},{\"title\":\"Tarot Feng Shui\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"},{\"title\":\"Tarot Lenormand\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarot Trabajo\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"},{\"title\":\"Tarot Rider Waite\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"},{\"title\":\"Piedras y Atribuciones\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"},{\"title\":\"Hechizos Magia Negra\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"},{\"title\":\"Plantas Medicinales\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"},{\"title\":\"Ritmos Binaurales\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Sonidos Relajantes\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Significado Sueños\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"},{\"title\":\"Significado Nombres\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"},{\"title\":\"Calculadora Amor\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                lang.contains("pt") -> "[{\"title\":\"Tarot Original\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"},{\"title\":\"Biscoito Fortuna 3D\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"},{\"title\":\"Bola de Cristal 3D\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"},{\"title\":\"Tarot 3D\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"},{\"title\":\"Tarot de Anjos\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"},{\"title\":\"Tarot cigano\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"},{\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarot do amor\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"},{\"title\":\"Biscoito da Fortuna\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"},{\"title\":\"Leitura à mão\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Magic Tarot\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"},{\"title\":\"Comunidade Wicca\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerologia\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"},{\"title\":\"Horóscopo Diário\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"},{\"title\":\"Calendário Lunar\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"},{\"title\":\"Trevo da Sorte\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"},{\"title\":\"Ferradura Sorte\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"},{\"title\":\"Tarô Celta\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"},{\"title\":\"Tarot espanhol\",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"},{\"title\":\"Tarot egípcio\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"},{\"title\":\"Magia Branca\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"},{\"title\":\"Bola de Cristal\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"},{\"title\":\"Calculadora do amor\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"},{\"title\":\"Tarotista\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"},{\"title\":\"Divinação de dedos\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"},{\"title\":\"Pêndulo Vidência\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"},{\"title\":\"Vidente\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"},{\"title\":\"Espelho Mágico\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"},{\"title\":\"Cigana Vidente\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"},{\"title\":\"Adivinhação Rúnica 3D\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Runas de Bruxas\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Tarot Bruxas\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"},{\"title\":\"Tarot Preto\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"},{\"title\":\"I Ching Adivinhação\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Tarot das Deusas\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"},{\"title\":\"Adivinhação Runes\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"},{\"title\":\"Tarot de fada\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"},{\"title\":\"Tarô Feng Shui\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"},{\"title\":\"Tarot de Lenormand\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarô de trabalho\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"},{\"title\":\"Tarot Rider Waite\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"},{\"title\":\"Pedras Preciosas\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"},{\"title\":\"Feitiços Magia Negra\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"},{\"title\":\"Plantas medicinais\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"},{\"title\":\"Ondas Binaurais\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Sons Relaxantes\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Significado Sonhos\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"},{\"title\":\"Significado Nomes\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"},{\"title\":\"Calculadora do amor\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                lang.contains("fr") -> "[{\"title\":\"Tarot original\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"}, {\"title\":\"Biscuit chinois 3D\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"}, {\"title\":\"Boule de cristal 3D\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"}, {\"title\":\"Tarot 3D\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"}, {\"title\":\"Tarot des Anges\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"}, {\"title\":\"Tarot tzigane\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"}, {\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarot de l'amour\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"}, {\"title\":\"Biscuit chinois\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"}, {\"title\":\"Lecture des paumes\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Tarot Magique\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"}, {\"title\":\"Communauté Wicca\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numérologie\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"}, {\"title\":\"Horoscope du jour\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"}, {\"title\":\"Calendrier lunaire\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"}, {\"title\":\"Trèfle chanceux\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"}, {\"title\":\"Fer à cheval chanceux\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"}, {\"title\":\"Tarot celtique\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"}, {\"title\":\"Tarot espagnol\",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"}, {\"title\":\"Tarot égyptien\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"}, {\"title\":\"Sorts Magie Blanche\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"}, {\"title\":\"Boule de cristal\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"}, {\"title\":\"Calculatrice d'amour\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"}, {\"title\":\"Voyant 3D\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"}, {\"title\":\"Divination des doigts\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"}, {\"title\":\"Pendule du voyant\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"}, {\"title\":\"Zoltar\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"}, {\"title\":\"Miroir magique\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"}, {\"title\":\"Voyant gitan\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"}, {\"title\":\"Divination runique 3D\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Runes de Sorcières\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Sorcières du Tarot\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"}, {\"title\":\"Tarot noir\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"}, {\"title\":\"Divination I Ching\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Déesses du Tarot\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"}, {\"title\":\"Divination runique\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"}, {\"title\":\"Tarot des fées\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"}, {\"title\":\"Tarot Feng Shui\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"}, {\"title\":\"Tarot Lenormand\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"}, {\"title\":\"Tarot du travail\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"}, {\"title\":\"Tarot de Rider Waite\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"}, {\"title\":\"Pierres et attributions\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"}, {\"title\":\"Sorts de magie noire\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"}, {\"title\":\"Plantes médicinales\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"}, {\"title\":\"Binaural Beats\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Sons relaxants\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Signification des rêves\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"}, {\"title\":\"Signification des noms\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"}, {\"title\":\"Calculatrice d'amour\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                lang.contains("de") -> "[{\"title\":\"Tarot\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"}, {\"title\":\"3D Glückskeks\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"}, {\"title\":\"3D-Kristallkugel\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"}, {\"title\":\"3D-Tarot\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"}, {\"title\":\"Engel Tarot\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"}, {\"title\":\"Zigeuner-Tarot\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"}, {\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Liebes-Tarot\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"}, {\"title\":\"Glückskeks\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"}, {\"title\":\"Handlesen\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Magisches Tarot\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"}, {\"title\":\"Wicca-Gemeinschaft\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerologie\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"}, {\"title\":\"Tageshoroskop\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"}, {\"title\":\"Mondkalender\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"}, {\"title\":\"Glücksklee\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"}, {\"title\":\"Hufeisen\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"}, {\"title\":\"Keltisches Tarot\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"}, {\"title\":\"Tarot Spanisch \",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"}, {\"title\":\"Ägyptisches Tarot\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"}, {\"title\":\"Weißmagische Zaubersprüche\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"}, {\"title\":\"Kristallkugel\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"}, {\"title\":\"Liebes-Rechner\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"}, {\"title\":\"Tarot-Leser\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"}, {\"title\":\"Wahrsagerei Fingerabdruck\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"}, {\"title\":\"Seher Pendel\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"}, {\"title\":\"Wahrsagerin\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"}, {\"title\":\"Magischer Spiegel\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"}, {\"title\":\"Zigeuner-Wahrsagerin\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"}, {\"title\":\"3D Runen Weissagung\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Hexen Runen\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Hexen Tarot\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"}, {\"title\":\"Schwarzes Tarot\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"},{\"title\":\"I Ching Weissagung\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"}, {\"title\":\"Tarot Göttinnen\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"}, {\"title\":\"Runen Weissagung\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"}, {\"title\":\"Feen-Tarot\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"}, {\"title\":\"Feng-Shui-Tarot\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"}, {\"title\":\"Lenormand-Tarot\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"}, {\"title\":\"Karriere-Tarot\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"}, {\"title\":\"Rider Waite-Tarot\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"}, {\"title\":\"Edelsteine\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"}, {\"title\":\"Schwarzmagische Zaubersprüche\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"}, {\"title\":\"Arzneipflanzen\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"}, {\"title\":\"Binaurale Beats\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Entspannende Klänge\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Bedeutung der Träume\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"}, {\"title\":\"Bedeutung der Namen\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"}, {\"title\":\"Liebes-Rechner\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                lang.contains("it") -> "[{\"title\":\"Tarocchi\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"}, {\"title\":\"biscotto della fortuna 3D\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"}, {\"title\":\"sfera di cristallo 3D\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"}, {\"title\":\"Tarocchi 3D\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"}, {\"title\":\"Tarocchi degli angeli\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"}, {\"title\":\"Tarocchi zingari\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"}, {\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarocchi dell'amore\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"}, {\"title\":\"Biscotto della fortuna\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"}, {\"title\":\"Lettura della mano\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Tarocchi magici\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"}, {\"title\":\"Comunità Wicca\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerologia\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"}, {\"title\":\"Oroscopo quotidiano\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"}, {\"title\":\"Calendario lunare\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"}, {\"title\":\"Trifoglio fortunato\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"}, {\"title\":\"Ferro di cavallo\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"}, {\"title\":\"Tarocchi celtici\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"}, {\"title\":\"Tarocchi spagnoli \",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"}, {\"title\":\"Tarocchi egiziani\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"}, {\"title\":\"Incantesimi di magia bianca\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"}, {\"title\":\"Sfera di cristallo\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"}, {\"title\":\"Calcolatrice dell'amore\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"}, {\"title\":\"Lettore di tarocchi\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"}, {\"title\":\"Impronta divinatoria\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"}, {\"title\":\"Pendolo del veggente\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"}, {\"title\":\"Cartomante\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"}, {\"title\":\"Specchio magico\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"}, {\"title\":\"Chiromante zingaro\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"}, {\"title\":\"Divinazione runica 3D\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Rune delle streghe\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Tarocchi delle streghe\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"}, {\"title\":\"Tarocchi neri\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"}, {\"title\":\"Divinazione I Ching\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Tarocchi Dee\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"}, {\"title\":\"Rune divinazione\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"}, {\"title\":\"Fata Tarocchi\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"}, {\"title\":\"Tarocchi Feng Shui\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"}, {\"title\":\"Tarocchi Lenormand\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"}, {\"title\":\"Tarocchi della carriera\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"}, {\"title\":\"Tarocchi Rider Waite\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"}, {\"title\":\"Pietre preziose\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"}, {\"title\":\"Incantesimi di magia nera\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"}, {\"title\":\"Piante medicinali\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"}, {\"title\":\"Battiti binaurali\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Suoni rilassanti\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Significato dei sogni\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"}, {\"title\":\"Significato dei nomi\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"}, {\"title\":\"Calcolatrice dell'amore\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                lang.contains("pl") -> "[{\"title\":\"Tarot\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"}, {\"title\":\"3D Fortune Cookie\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"}, {\"title\":\"Kryształowa kula 3D\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"}, {\"title\":\"Tarot 3D\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"}, {\"title\":\"Anioły Tarot\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"}, {\"title\":\"Cygański Tarot\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"}, {\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Tarot Miłości\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"}, {\"title\":\"Ciasteczko z wróżbą\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"}, {\"title\":\"Czytanie z ręki\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Magiczny Tarot\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"}, {\"title\":\"Wspólnota Wicca\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerologia\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"}, {\"title\":\"Horoskop dzienny\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"}, {\"title\":\"Kalendarz księżycowy\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"}, {\"title\":\"Szczęśliwa Koniczynka\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"}, {\"title\":\"Szczęśliwa podkowa\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"}, {\"title\":\"Tarot celtycki\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"}, {\"title\":\"Hiszpańska talia tarota\",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"}, {\"title\":\"Tarot egipski\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"}, {\"title\":\"Zaklęcia Białej Magii\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"}, {\"title\":\"Kryształowa Kula\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"}, {\"title\":\"Kalkulator miłości\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"}, {\"title\":\"Czytnik tarota\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"}, {\"title\":\"Wróżenie odcisk palca\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"}, {\"title\":\"Wahadło jasnowidza\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"}, {\"title\":\"Wróżbita\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"}, {\"title\":\"Magiczne lustro\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"}, {\"title\":\"Cygański wróżbita\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"}, {\"title\":\"Wróżenie z run 3D\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Runy czarownic\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Czarownice Tarot\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"}, {\"title\":\"Czarny Tarot\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"}, {\"title\":\"Wróżenie z I Ching\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Tarot Boginie\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"}, {\"title\":\"Runy Wróżenie\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"}, {\"title\":\"Wróżka Tarot\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"}, {\"title\":\"Tarot Feng Shui\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"}, {\"title\":\"Tarot Lenormand\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"}, {\"title\":\"Tarot kariery\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"}, {\"title\":\"Rider Waite Tarot\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"}, {\"title\":\"Kamienie szlachetne\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"}, {\"title\":\"Zaklęcia Czarnej Magii\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"}, {\"title\":\"Rośliny lecznicze\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"}, {\"title\":\"Binaural Beats\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Dźwięki relaksujące\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Znaczenie snów\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"}, {\"title\":\"Znaczenie imion\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"}, {\"title\":\"Kalkulator miłości\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
                else -> "[{\"title\":\"Original Tarot\",\"image\":\"original\",\"BitlyLink\":\"http://bit.ly/newtarotapp\",\"appId\":\"tiradas.tiradadetarot.selnolin\"},{\"title\":\"3D Fortune Cookie\",\"image\":\"galleta3d\",\"BitlyLink\":\"https://bit.ly/galletafortuna3d\",\"appId\":\"cookie.fortunecookie.Galletafortuna\"},{\"title\":\"3D Crystal Ball\",\"image\":\"bola\",\"BitlyLink\":\"https://bit.ly/bolavidente\",\"appId\":\"bolacristal.bolamagica.Bolavidente\"},{\"title\":\"3D Tarot\",\"image\":\"tarot3d\",\"BitlyLink\":\"http://bit.ly/tarot3d\",\"appId\":\"tiradatarot.selnolin.TarotReal\"},{\"title\":\"Tarot of Angels\",\"image\":\"tarotangeles\",\"BitlyLink\":\"http://bit.ly/tarotangel\",\"appId\":\"selnolin.tiradadetarot.tarotangeles\"},{\"title\":\"Gypsy Tarot\",\"image\":\"tarotgitano\",\"BitlyLink\":\"http://bit.ly/tarotgitano\",\"appId\":\"selnolin.tiradadetarot.tarotgitano\"},{\"title\":\"Wicca\",\"image\":\"wicca\",\"BitlyLink\":\"https://bit.ly/calendariowicca\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Love Tarot\",\"image\":\"loveicon\",\"BitlyLink\":\"http://bit.ly/tarodeltamor\",\"appId\":\"com.tiradasgratis.tarotdelamor\"},{\"title\":\"Fortune Cookie\",\"image\":\"galleta\",\"BitlyLink\":\"http://bit.ly/galletafortuna\",\"appId\":\"com.fortuna.galletafortuna\"},{\"title\":\"Hand Reading\",\"image\":\"lecturamanos\",\"BitlyLink\":\"https://bit.ly/lecturamanopro\",\"appId\":\"leermano.quiromancia.lecturamanos\"},{\"title\":\"Magic Tarot\",\"image\":\"magic\",\"BitlyLink\":\"https://bit.ly/tarotexperto\",\"appId\":\"tirada.tarot.tarotmarsella\"},{\"title\":\"Wicca Community\",\"image\":\"community\",\"BitlyLink\":\"https://bit.ly/wiccacommunity\",\"appId\":\"forum.community.wicca\"},{\"title\":\"Numerology\",\"image\":\"numerologia\",\"BitlyLink\":\"https://bit.ly/numerologiapro\",\"appId\":\"proposito.angelical.numerologia\"},{\"title\":\"Daily Horoscope\",\"image\":\"horoscopo\",\"BitlyLink\":\"http://bit.ly/horóscopogratis\",\"appId\":\"com.horoscopodiario.horoscopo\"},{\"title\":\"Moon Calendar\",\"image\":\"lunar\",\"BitlyLink\":\"https://bit.ly/horoscopolunar\",\"appId\":\"horoscopolunar.fasesluna.calendariolunar\"},{\"title\":\"Lucky Clover\",\"image\":\"trebol\",\"BitlyLink\":\"https://bit.ly/trebolfortuna\",\"appId\":\"luckyclover.treboladivino.trebolsuerte\"},{\"title\":\"Lucky Horseshoe\",\"image\":\"herradura\",\"BitlyLink\":\"https://bit.ly/herradurasuerte\",\"appId\":\"suerte.herradura.herradurasuerte\"},{\"title\":\"Celtic Tarot\",\"image\":\"celta\",\"BitlyLink\":\"https://bit.ly/tarotcelta\",\"appId\":\"selnolin.tiradacelta.tarotcelta\"},{\"title\":\"Spanish Tarot\",\"image\":\"espanol\",\"BitlyLink\":\"https://bit.ly/tarotspain\",\"appId\":\"selnolin.lecturacartasespanolas.tarotespanol\"},{\"title\":\"Egyptian Tarot\",\"image\":\"egipcio\",\"BitlyLink\":\"https://bit.ly/tarotegipto\",\"appId\":\"selnolin.tiradaegipcio.tarotegipcio\"},{\"title\":\"White Magic Spells\",\"image\":\"hechizos\",\"BitlyLink\":\"http://bit.ly/hechizosmagia\",\"appId\":\"conjuros.magiablanca.hechizosmagiablanca\"},{\"title\":\"Crystal Ball\",\"image\":\"destino\",\"BitlyLink\":\"http://bit.ly/bolacristalAPP\",\"appId\":\"com.bolamagica.boladecristal\"},{\"title\":\"Love Calculator\",\"image\":\"lovenew\",\"BitlyLink\":\"https://bit.ly/calcamor\",\"appId\":\"calculadora.testamor.calculadoraamor\"},{\"title\":\"Tarot reader\",\"image\":\"tarotista\",\"BitlyLink\":\"https://bit.ly/tarotista3d\",\"appId\":\"pitonisa.selnolin.tarotista\"},{\"title\":\"Divination Fingerprint\",\"image\":\"huellas\",\"BitlyLink\":\"https://bit.ly/huellaprediccion\",\"appId\":\"astrologia.adivinaciondedos.adivinacionhuella\"},{\"title\":\"Seer Pendulum\",\"image\":\"pendulo\",\"BitlyLink\":\"https://bit.ly/penduloclarividencia\",\"appId\":\"adivinacion.clarividencia.penduloadivinatorio\"},{\"title\":\"Fortune Teller\",\"image\":\"zoltar\",\"BitlyLink\":\"https://bit.ly/videntezoltar\",\"appId\":\"vidente.psiquico.videntemagico\"},{\"title\":\"Magic Mirror\",\"image\":\"espejo\",\"BitlyLink\":\"https://bit.ly/espejoclarividenciamagic\",\"appId\":\"espejoadivino.clarividencia.espejomagico\"},{\"title\":\"Gypsy Fortune Teller\",\"image\":\"pitonisa\",\"BitlyLink\":\"https://bit.ly/videntegitana\",\"appId\":\"pitonisa.adivino.videntegitana\"},{\"title\":\"3D Runic Divination\",\"image\":\"runas3d\",\"BitlyLink\":\"https://bit.ly/runasgratis\",\"appId\":\"runes.runasvikingas.runesdivination\"},{\"title\":\"Witches Runes\",\"image\":\"witchrunes\",\"BitlyLink\":\"https://bit.ly/witchesrunes\",\"appId\":\"witchesrunes.wiccarunes.runesdivination\"},{\"title\":\"Witches Tarot\",\"image\":\"brujas\",\"BitlyLink\":\"https://bit.ly/tarotbrujas\",\"appId\":\"selnolin.tiradabrujas.tarotbrujas\"},{\"title\":\"Black Tarot\",\"image\":\"negro\",\"BitlyLink\":\"https://bit.ly/tarotnegro\",\"appId\":\"selnolin.tiradanegro.tarotnegro\"},{\"title\":\"I Ching Divination\",\"image\":\"iching\",\"BitlyLink\":\"https://bit.ly/ichingoracle\",\"appId\":\"divination.changes.iching\"},{\"title\":\"Tarot Goddesses\",\"image\":\"diosas\",\"BitlyLink\":\"https://bit.ly/tarotdiosas\",\"appId\":\"selnolin.oraculodiosas.tarotdiosas\"},{\"title\":\"Runes Divination\",\"image\":\"rune\",\"BitlyLink\":\"https://bit.ly/runedivination\",\"appId\":\"runedivination.odinrune.runasadivinatorias\"},{\"title\":\"Fairy Tarot\",\"image\":\"hadas\",\"BitlyLink\":\"https://bit.ly/tarothadas\",\"appId\":\"anillohadas.tarotanillohadas.tarothadas\"},{\"title\":\"Feng Shui Tarot\",\"image\":\"fengshui\",\"BitlyLink\":\"https://bit.ly/tarotfengshui\",\"appId\":\"tarotfeng.fengshui.tarotfengshui\"},{\"title\":\"Lenormand Tarot\",\"image\":\"lenormand\",\"BitlyLink\":\"https://bit.ly/tarotlenormand\",\"appId\":\"selnolin.tarotlenormand.tarotmadamlenormand\"},{\"title\":\"Career Tarot\",\"image\":\"trabajo\",\"BitlyLink\":\"http://bit.ly/dinerotarot\",\"appId\":\"dinero.selnolin.tarotdinero\"},{\"title\":\"Rider Waite Tarot\",\"image\":\"raiderwaite\",\"BitlyLink\":\"https://bit.ly/2KWbDJo\",\"appId\":\"selnolin.tarotwaite.tarotriderwaite\"},{\"title\":\"Crystal Gemstones\",\"image\":\"gemas\",\"BitlyLink\":\"https://bit.ly/piedrasyatribuciones\",\"appId\":\"rocas.minerales.piedrasyatribuciones\"},{\"title\":\"Black Magic Spells\",\"image\":\"magianegra\",\"BitlyLink\":\"https://bit.ly/ritualesymagianegra\",\"appId\":\"conjuros.magianegra.hechizosmagianegra\"},{\"title\":\"Medicinal Plants\",\"image\":\"plantas\",\"BitlyLink\":\"https://bit.ly/plantasmedicinaless\",\"appId\":\"plantas.medicinanatural.plantasmedicinales\"},{\"title\":\"Binaural Beats\",\"image\":\"binauralb\",\"BitlyLink\":\"https://bit.ly/binauralbeatspro\",\"appId\":\"studymusic.brainwave.binauralbeats\"},{\"title\":\"Relaxing Sounds\",\"image\":\"relax\",\"BitlyLink\":\"https://bit.ly/bestrelaxing\",\"appId\":\"naturesounds.relaxrain.sleepsounds\"},{\"title\":\"Meaning of dreams\",\"image\":\"suenos\",\"BitlyLink\":\"http://bit.ly/suenosapp\",\"appId\":\"explicacionsuenos.sonarcon.significadosuenos\"},{\"title\":\"Meaning of Names\",\"image\":\"nombres\",\"BitlyLink\":\"http://bit.ly/AppNombres\",\"appId\":\"nombres.diccionarionombres.significadonombres\"},{\"title\":\"Love Calculator\",\"image\":\"calculadoramoricon\",\"BitlyLink\":\"http://bit.ly/2w6Owoz\",\"appId\":\"calculadora.amor.calculadoraamor\"}]"
            }
        }
    
    /**
     * Carousel item read by setupMenu: appId is tested against MainActivity.defaultCategory with
     * contains, and imageUrl is handed to Glide. All four fields are nullable with empty defaults,
     * but setupMenu dereferences appId with !!, so a null appId ends the menu setup inside its try
     * block.
     */
    class WallpaperItem(
        var title: String? = "",
        var imageUrl: String? = "",
        var bitlyLink: String? = "",
        var appId: String? = ""
    )

    /** A wallpaper category: its key (matched in appId) and its shown name. */
    class MenuCategory(var key: String? = "", var imageName: String? = "")
    
    /**
     * Mutable holder of three nullable strings, each defaulting to empty.
     */
    class CardItem(var title: String? = "", var img: String? = "", var id: String? = "")
    
    /**
     * Writes the chosen section into the static selection before navigating, so the destination
     * reached through action_goContainer can read it even after this fragment's view is gone.
     * requireView throws IllegalStateException when the fragment has no view.
     */
    private fun navigateWithSelection(section: String) {
        selection = section
        /**
         * NavController.navigate throws IllegalArgumentException when action_goContainer is not an
         * action reachable from the current destination, for example if a second tap arrives after
         * navigation has already moved on.
         */
        requireView().findNavController().navigate(R.id.action_goContainer)
    }

    /**
     * Throws NullPointerException outside the view lifecycle, so code that may run after
     * onDestroyView must read _binding and check it instead.
     */
    private val binding get() = _binding!!

    /**
     * Load apps with fallback
     */
    private fun loadApps() {
        // appsJson is static, so the request starts only while nothing has been stored yet; once
        // it holds remote JSON or the error marker, later views skip the request. The request runs
        // on a plain Thread so the UI thread does not wait for the reply, which comes back later
        // through applyRemoteApps.
        if (appsJson == "") {
            Thread { fetchAppsRemote(this) }.start()
        }
        // loadApps and applyRemoteApps both run on the UI thread, and the reply is posted there,
        // so on the run that starts the request this check always still sees the empty value and
        // uses the local list. Trace: first view, appsJson empty, request starts, local list
        // shown; the reply parses and is stored; the next view skips the request and parses the
        // stored JSON directly.
        val jsonToParse = if (appsJson != "" && appsJson != "error") {
            appsJson
        } else {
            localizedApps
        }
        // Only two kinds of string reach this call: the bundled lists and remote JSON that was
        // stored only after parseApps had already accepted it.
        parseApps(jsonToParse)
    }

    /**
     * Parse the app list and show it, leaving out this app
     */
    private fun parseApps(json: String) {
        // Turns a JSON array into AppItem rows, drops the entries for this app's own id, and swaps
        // a new AppsAdapter into appsList. Exceptions are not caught here: bad JSON or a missing
        // required key propagates, and applyRemoteApps relies on that to store the error marker.
        val appList = ArrayList<AppItem>()
        val ja = JSONArray(json)
        // An empty array gives zero iterations, an empty list and an empty grid, with no error.
        for (i in 0 until ja.length()) {
            // Every field starts null; the assignments below fill title, image, bitlyLink, appId
            // and imgLink.
            val info = AppItem(null, null, null, null, null)
            // getString throws JSONException when the key is missing, which makes these four keys
            // required for every entry; each lookup calls getJSONObject(i) again instead of
            // sharing one object.
            val title = ja.getJSONObject(i).getString("title")
            val image = ja.getJSONObject(i).getString("image")
            val bitlyLink = ja.getJSONObject(i).getString("BitlyLink")
            val appId = ja.getJSONObject(i).getString("appId")
            // Starts empty so that an entry without imglink still gets a non-null link, since the
            // lookup below fails for such entries and the catch keeps this value.
            var imgLink = ""
            try {
                imgLink = ja.getJSONObject(i).getString("imglink")
            } catch (e: Exception) {
                // "imglink" is optional
            }
            info.title = title
            info.image = image
            info.bitlyLink = bitlyLink
            info.appId = appId
            info.imgLink = imgLink

            // Exact string equality with the same id sent as appid in fetchAppsRemote, so this app
            // never lists itself. Every entry carrying that id is dropped: an array of n entries
            // that holds it k times yields n minus k rows.
            if (appId != "selnolin.tarotlenormand.tarotmadamlenormand") {
                appList.add(info)
            }
        }

        // context is null once the fragment has detached, and then appsAdapter becomes null and
        // the list is given no adapter. The host is cast to MainActivity, which throws
        // ClassCastException under any other activity.
        appsAdapter = context?.let {
            AppsAdapter(it, activity as MainActivity, appList)
        }
        binding.appsList.adapter = appsAdapter
        appsAdapter?.notifyDataSetChanged()
    }
    
    /**
     * Start the reading process
     */
    private fun waitForRewardedAd() {
        // Starts an ad load on the host, shows the blurred loading overlay, then polls until the
        // ad is ready or the retry budget runs out. onConfirmClick calls it only when the ad was
        // not loaded at tap time, after it has already installed the reward listener.
        val hostActivity = activity as MainActivity
        hostActivity.loadRewardedAd()

        showLoadingOverlay(this, true)

        // Both values are captured by the Runnable below and belong to this one poll only; another
        // call to waitForRewardedAd starts a separate poll with its own counters.
        var adShown = false
        var attempts = 0
        // Needed because inside the anonymous Runnable, this refers to the Runnable rather than
        // the fragment.
        val fragment = this
        // This uses the fragment's handler, so onDestroyView cancels it. The loop reposts every
        // 500 ms until isRewardedAdLoaded is true, and gives up after 20 retries (about 10 s).
        handler.post(object : Runnable {
            // The first run comes from post with no delay, and each later run comes from
            // postDelayed 500 ms after the previous one, always on the handler's thread.
            override fun run() {
                // Wait for the rewarded ad, then hide the loading overlay and show it
                if (adShown) return
                if (hostActivity.isRewardedAdLoaded()) {
                    adShown = true
                    showLoadingOverlay(fragment, false)
                    hostActivity.showRewardedAd()
                } else if (attempts++ >= 20) {
                    showLoadingOverlay(fragment, false)
                    // The message text comes from a string resource referenced by its raw numeric
                    // id, so that id must stay valid in the generated resource table.
                    hostActivity.showMessage(fragment.getString(2131886107))
                } else {
                    // Reposts this same Runnable object, so the captured attempts and adShown
                    // values carry over to the next check.
                    handler.postDelayed(this, 500)
                }
            }
        })
    }
    
    /**
     * Companion members are static: selection and appsJson are shared by every MenuFragment
     * instance for the life of the process, and the helpers below receive the fragment as a
     * parameter instead of using this.
     */
    companion object {
        // Section chosen from the menu
        var selection: String = ""
        /**
         * Holds one of three kinds of value: empty before any remote list has been applied, the
         * raw JSON of a remote list that parsed, or error after a parse failure. loadApps requests
         * only on empty, and it parses the stored text only when it is neither empty nor error.
         */
        private var appsJson: String = ""

        /**
         * Gives the companion helpers the fragment's binding; it throws just as binding does once
         * the view is destroyed, which is why worker-thread code reads _binding instead.
         */
        private fun bindingOf(fragment: MenuFragment) = fragment.binding

        /**
         * Setup the menu UI
         */
        private fun setupMenu(fragment: MenuFragment) {
            // The whole setup is inside one try block. For example, if the filtered wallpapers
            // hold one item, filteredWallpapers[1] throws after the first image is already loading, and
            // menuContent stays GONE as onViewCreated left it. At least two wallpapers and two
            // articles are needed for the menu to appear.
            try {
                // The tarot and settings listeners are attached before any data is read, so they
                // are in place even when a later step throws.
                bindingOf(fragment).tarotButton.setOnClickListener { navigateToTarot(fragment, it) }
                
                // Configure settings button click
                bindingOf(fragment).settingsButton.setOnClickListener { navigateToSettings(fragment, it) }
                
                // Get carousel images
                val allWallpapers = MainActivity.wallpapers
                
                // Filter by default category
                var filteredWallpapers = ArrayList<WallpaperItem>()
                
                // Keeps wallpapers whose appId contains the default category key as a substring.
                // Example: with a key of love, appIds love_3 and lovely_1 both pass, while sea_2
                // does not.
                for (wallpaper in allWallpapers) {
                    if (wallpaper.appId!!.contains(MainActivity.defaultCategory)) {
                        filteredWallpapers.add(wallpaper)
                    }
                }
                
                // If no items in the category, use all items
                if (filteredWallpapers.isEmpty()) {
                    // The fallback points at the MainActivity list itself rather than a copy; the
                    // code below only reads from it.
                    filteredWallpapers = allWallpapers
                }
                
                // Load carousel images
                Glide.with(fragment.requireContext())
                    .load(filteredWallpapers[0].imageUrl)
                    .apply(RequestOptions().override(200, 400))
                    .thumbnail(0.5f)
                    .into(bindingOf(fragment).wallpaperImage1)
                
                // override(200, 400) makes Glide decode at 200 by 400 pixels instead of the target
                // view's size, and thumbnail(0.5f) first shows the same image at half that
                // resolution while the full request loads.
                Glide.with(fragment.requireContext())
                    .load(filteredWallpapers[1].imageUrl)
                    .apply(RequestOptions().override(200, 400))
                    .thumbnail(0.5f)
                    .into(bindingOf(fragment).wallpaperImage2)
                
                // Load article images
                Glide.with(fragment.requireContext())
                    .load(MainActivity.articles[0].img)
                    .apply(RequestOptions().override(300, 300))
                    .thumbnail(0.5f)
                    .into(bindingOf(fragment).articleImage1)
                
                // Article images are decoded square at 300 by 300 pixels; any index past the end
                // of MainActivity.articles throws IndexOutOfBoundsException into the catch below.
                Glide.with(fragment.requireContext())
                    .load(MainActivity.articles[1].img)
                    .apply(RequestOptions().override(300, 300))
                    .thumbnail(0.5f)
                    .into(bindingOf(fragment).articleImage2)
                
                // Show the menu content
                bindingOf(fragment).menuContent.visibility = View.VISIBLE
            } catch (e: Exception) {
                // Menu stays hidden if its data is incomplete
            }
        }

        /**
         * Navigate to tarot reading
         */
        private fun navigateToTarot(fragment: MenuFragment, view: View) {
            // Uses the Fragment extension findNavController, which finds the controller through
            // the fragment hierarchy, while navigateWithSelection finds it through requireView; it
            // navigates by destination id rather than by action.
            fragment.findNavController().navigate(R.id.HomeFragment)
        }

        /**
         * Navigate to settings
         */
        private fun navigateToSettings(fragment: MenuFragment, view: View) {
            // Navigates by action, so NavController throws IllegalArgumentException if the current
            // destination has no action_goSettings, for example when a second tap lands after
            // navigation already left the menu.
            fragment.findNavController().navigate(R.id.action_goSettings)
        }
        
        /**
         * Select yes/no
         */
        private fun selectYesNo(fragment: MenuFragment, view: View) {
            // Stores sino in selection and opens the container destination; selectCard and
            // selectGypsy differ only in the value they store.
            fragment.navigateWithSelection("sino")
        }
        
        /**
         * Select card
         */
        private fun selectCard(fragment: MenuFragment, view: View) {
            fragment.navigateWithSelection("carta")
        }
        
        /**
         * Select gypsy
         */
        private fun selectGypsy(fragment: MenuFragment, view: View) {
            fragment.navigateWithSelection("gitano")
        }
        
        /**
         * Navigate to help
         */
        private fun navigateToHelp(fragment: MenuFragment, view: View) {
            // Same pattern as the settings button, with the action_goHelp action.
            fragment.findNavController().navigate(R.id.action_goHelp)
        }
        
        /**
         * Handle card selection
         */
        private fun onCardSelected(fragment: MenuFragment, id: String) {
            // Applies a spread id that comes either from setupCards at startup or from
            // onConfirmClick: it looks the option up, records it as both selected and pending, and
            // updates the flip button preview. An unknown id makes the !! throw before anything is
            // assigned, and the catch leaves the earlier selection and preview as they were.
            try {
                // Find the selected spread option
                val spreadOption = MainActivity.spreadOptions.firstOrNull { it.id == id }!!
                // Both are set so the picker starts from this choice; showReverseCards copies
                // selectedSpread into pendingSpread again each time it opens.
                MainActivity.selectedSpread = spreadOption
                MainActivity.pendingSpread = spreadOption
                
                // Update UI based on selected spread
                if (spreadOption.id == "") {
                    // Random spread
                    bindingOf(fragment).reverseName.text = fragment.getString(2131886231)
                    // The empty id gets fixed drawables and a fixed string, both by raw numeric
                    // resource id, instead of the option's own image and name.
                    bindingOf(fragment).mrev1.setImageResource(2131230978)
                    bindingOf(fragment).mrev2.setImageResource(2131230978)
                } else {
                    // Specific spread
                    bindingOf(fragment).reverseName.text = spreadOption.name

                    val mainActivity = fragment.activity as MainActivity
                    // img is dereferenced with !!, so a specific spread without an image throws
                    // before reverseButton is made visible; the catch then leaves the button as it
                    // was, which at startup is the GONE that setupCards sets.
                    mainActivity.loadImageInto(spreadOption.img!!, bindingOf(fragment).mrev1)
                    mainActivity.loadImageInto(spreadOption.img!!, bindingOf(fragment).mrev2)
                }
                
                // Show the card selection UI
                bindingOf(fragment).reverseButton.visibility = View.VISIBLE
            } catch (e: Exception) {
                // Unknown spread id: leave the selection unchanged
            }
        }
        
        /**
         * Handle flip button click
         */
        private fun onReverseClick(fragment: MenuFragment, view: View) {
            // Opens the spread picker: it starts an ad load early when none is ready, hides the
            // overlay while it is blurred, and gives the blur to a worker thread that later posts
            // showReverseCards.
            val mainActivity = fragment.activity as MainActivity
            
            // Loading here gives the ad time to arrive, so a later confirm on a locked spread is
            // more likely to find isRewardedAdLoaded true and show the ad without the polling
            // overlay.
            if (!mainActivity.isRewardedAdLoaded()) {
                mainActivity.loadRewardedAd()
            }
            
            // Hide the reverse view until it is blurred
            bindingOf(fragment).reverseView.visibility = View.INVISIBLE
            
            // Blur the reverse view off the main thread
            Thread {
                blurReverseView(fragment)
            }.start()
        }
        
        /**
         * Blur reverse view
         */
        private fun blurReverseView(fragment: MenuFragment) {
            // This runs on a worker thread, so a view destroyed meanwhile ends it quietly.
            val binding = fragment._binding ?: return
            // setupBlur is a member of the reverse view's own type and gets the activity, the
            // view, and the blur radius and scale from MainActivity. The elvis return sits inside
            // the argument list, so a detached fragment leaves the function before setupBlur is
            // called.
            binding.reverseView.setupBlur(
                fragment.activity ?: return,
                binding.reverseView,
                MainActivity.blurRadius,
                MainActivity.blurScale
            )
            
            // Show the reverse cards once blurred
            binding.reverseView.post {
                // post queues the block on the UI thread; this second _binding check covers a view
                // destroyed between the blur and the queued block.
                if (fragment._binding != null) showReverseCards(fragment)
            }
        }
        
        /**
         * Show reverse cards UI
         */
        private fun showReverseCards(fragment: MenuFragment) {
            // Start from the current selection
            MainActivity.pendingSpread = MainActivity.selectedSpread
            
            // Show the card selection UI
            bindingOf(fragment).reverseView.visibility = View.VISIBLE
            // The animation is referenced by raw numeric id; startLoadingAnimation uses the same
            // id for the loading overlay.
            bindingOf(fragment).reverseView.startAnimation(
                AnimationUtils.loadAnimation(fragment.requireContext(), 2130772000)
            )
            
            // Set up close button
            bindingOf(fragment).closeReverse.setOnClickListener { hideReverseView(fragment, it) }
            
            // Update the confirm button for the current selection
            val spreadOption = MainActivity.spreadOptions.firstOrNull { it.id == MainActivity.selectedSpread!!.id }!!
            // selectedSpread must already be set, which onCardSelected does, and its id must still
            // be among spreadOptions, or one of the !! operators throws. Because pendingSpread was
            // just reset, the confirm button first shows the current selection, and a pick
            // abandoned by closing the overlay is forgotten when it opens again.
            updateCardUi(fragment, spreadOption.id!!)
            
            // Set up card list
            bindingOf(fragment).reverseList.setHasFixedSize(true)
            // Three columns. setHasFixedSize above tells RecyclerView that item changes do not
            // alter the list's own size, so it can skip measuring itself again on each change.
            bindingOf(fragment).reverseList.layoutManager = GridLayoutManager(fragment.context, 3)
            
            // Create adapter for cards
            val cardsAdapter = fragment.context?.let {
                // The adapter gets MainActivity.spreadOptions directly, the same list that every
                // lookup in this companion searches, so the grid and the lookups work on the same
                // options.
                CardsAdapter(
                    it,
                    fragment.activity as MainActivity,
                    MainActivity.spreadOptions
                )
            }
            bindingOf(fragment).reverseList.adapter = cardsAdapter
            cardsAdapter?.notifyDataSetChanged()
            
            // Set up card selection callback
            MainActivity.onSpreadPicked = { option -> onCardPicked(cardsAdapter, fragment, option) }
            // onSpreadPicked, assigned just above, captures this cardsAdapter and fragment, so
            // each opening replaces the previous callback, and onDestroyView sets it to null. The
            // confirm button gets the same adapter so the reward handler can refresh the list
            // after an unlock.
            bindingOf(fragment).chooseButton.setOnClickListener { onConfirmClick(fragment, cardsAdapter, it) }
        }
        
        /**
         * Hide reverse view
         */
        private fun hideReverseView(fragment: MenuFragment, view: View) {
            // GONE takes the overlay out of layout without touching pendingSpread;
            // showReverseCards resets that value on the next opening.
            bindingOf(fragment).reverseView.visibility = View.GONE
        }
        
        /**
         * Handle card picked
         */
        private fun onCardPicked(cardsAdapter: CardsAdapter?, fragment: MenuFragment, option: MainActivity.SpreadOption) {
            // Records the tapped option as pending only; nothing is saved or applied until
            // onConfirmClick. The adapter refresh makes every row rebind, and updateCardUi
            // switches the confirm button between its unlocked and locked look for the new pick.
            MainActivity.pendingSpread = option
            cardsAdapter!!.notifyDataSetChanged()
            updateCardUi(fragment, option.id!!)
        }
        
        /**
         * Handle confirm click
         */
        private fun onConfirmClick(fragment: MenuFragment, cardsAdapter: CardsAdapter?, view: View) {
            // Find the selected spread option
            val spreadOption = MainActivity.spreadOptions.firstOrNull { it.id == MainActivity.pendingSpread!!.id }
            
            // Check if we have this reverse unlocked
            val mainActivity = fragment.activity as MainActivity
            // A spread counts as unlocked once any non-empty string is stored under reverse
            // followed by its id, and the reward handler below writes unlocked there. Example: id
            // 5 is looked up under the key reverse5. pendingSpread must match an option, or the !!
            // on spreadOption throws.
            val isUnlocked = !mainActivity.getStoredString("reverse" + spreadOption!!.id).isNullOrEmpty()
            
            // Locked means all five hold: no stored unlock, availability neither 1 nor 2, no
            // premium, and a non-empty id. updateCardUi tests the exact negation, so both
            // conditions must change together. Example: availability 0, no stored key, not premium
            // and id 5 lead to the ad; availability 2 with the same values goes straight to
            // saving.
            if (!isUnlocked && spreadOption.availability != 1 && 
                spreadOption.availability != 2 && !MainActivity.isPremium && 
                spreadOption.id != "") {
                
                // We don't have premium and this is available by ad, show rewarded video
                mainActivity.setRewardListener(object : RewardedAdListener {
                    // Only unlocks and refreshes; the spread is not applied here, so the user taps
                    // confirm again, and that second tap passes the lock check because the key is
                    // now stored.
                    override fun onUserEarnedReward(rewardAmount: Int) {
                        // Unlock the reverse
                        mainActivity.putStringPref("reverse" + spreadOption.id, "unlocked")
                        
                        // Update UI
                        updateCardUi(fragment, spreadOption.id!!)
                        
                        // Refresh list
                        cardsAdapter!!.notifyDataSetChanged()
                    }
                    
                    // Each dismissal loads a new rewarded ad, kept for the next locked spread.
                    override fun onRewardedAdDismissed() {
                        mainActivity.loadRewardedAd()
                    }
                })
                
                // When the ad is not ready yet, waitForRewardedAd shows the loading overlay and
                // polls until the ad can be shown.
                if (mainActivity.isRewardedAdLoaded()) {
                    mainActivity.showRewardedAd()
                } else {
                    // Ad not ready yet: load it and wait
                    fragment.waitForRewardedAd()
                }
                
                // Returning here leaves pendingSpread as it was, so the picker still holds the
                // locked choice while the ad is shown or awaited.
                return
            }
            
            // Save and apply the chosen reverse
            // The id is stored before the selection is applied, so setupCards restores this same
            // spread the next time the menu view is created.
            mainActivity.putStringPref("sel_rev", MainActivity.pendingSpread!!.id!!)
            
            // Reaches onCardSelected through the static callback that setupCards installed for the
            // current view; after onDestroyView the callback is null and the safe call skips it.
            MainActivity.onSpreadSelected?.invoke(MainActivity.pendingSpread!!.id!!)
            // Closes the picker; the flip button's preview already shows the new choice, updated
            // by the callback just above.
            bindingOf(fragment).reverseView.visibility = View.GONE
        }
        
        /**
         * Update card UI
         */
        private fun updateCardUi(fragment: MenuFragment, id: String) {
            // Shared by showReverseCards, onCardPicked and the reward handler; the id must match
            // an option or the !! throws, and nothing in this function catches it.
            val spreadOption = MainActivity.spreadOptions.firstOrNull { it.id == id }!!
            
            // Check if we have this reverse unlocked
            val mainActivity = fragment.activity as MainActivity
            val isUnlocked = !mainActivity.getStoredString("reverse" + spreadOption.id).isNullOrEmpty()
            
            // The unlocked branch runs when any one of these five holds, which is the negation of
            // the lock test in onConfirmClick. The icon, text and background in both branches are
            // raw numeric resource ids, one set per branch.
            if (isUnlocked || spreadOption.availability == 1 || 
                spreadOption.availability == 2 || MainActivity.isPremium || 
                spreadOption.id == "") {
                // We have it unlocked or available
                bindingOf(fragment).chooseIcon.setImageResource(2131231003)
                bindingOf(fragment).chooseText.text = fragment.getString(2131886404)
                bindingOf(fragment).chooseButton.setBackgroundResource(2131230968)
            } else {
                // We don't have it unlocked
                bindingOf(fragment).chooseIcon.setImageResource(2131230929)
                bindingOf(fragment).chooseText.text = fragment.getString(2131886232)
                bindingOf(fragment).chooseButton.setBackgroundResource(2131230969)
            }
        }
        
        /**
         * Fetch apps from remote server
         */
        private fun fetchAppsRemote(fragment: MenuFragment) {
            // Builds a POST request with two parameters: lang, the device language code read at
            // request time, and appid, the same fixed id that parseApps filters out. isSuccess and
            // hasResponse are read right after construction, on this worker thread.
            val http = HttpRequest(
                "https://apps.example/wicca/getApps.php",
                "POST",
                arrayOf("lang", "appid"),
                arrayOf(Locale.getDefault().language, "selnolin.tarotlenormand.tarotmadamlenormand")
            )
            
            // This runs on the worker thread from loadApps, and parseApps touches views, so the
            // result is handed to the UI thread. If the fragment has detached before the reply
            // arrives, or the request fails or returns nothing, nothing is posted and appsJson
            // stays "".
            if (http.isSuccess() && http.hasResponse()) {
                // activity is null once the fragment has detached, and the safe call then drops
                // the reply. runOnUiThread runs the block at once if already on the UI thread and
                // otherwise queues it, so here it is always queued.
                fragment.activity?.runOnUiThread {
                    applyRemoteApps(http, fragment)
                }
            }
        }
        
        /**
         * Apply remote apps
         */
        private fun applyRemoteApps(http: HttpRequest, fragment: MenuFragment) {
            // Read on the UI thread, after the worker thread has finished its checks on the
            // request.
            val json = http.response
            try {
                // parseApps runs before the assignment, so appsJson never holds text that failed
                // to parse; a null response makes the !! throw into the same catch.
                fragment.parseApps(json!!)
                appsJson = json
            } catch (e: Exception) {
                // The error marker makes loadApps skip both the request and the stored text from
                // then on, so every later view in this process shows the bundled list.
                appsJson = "error"
            }
        }
        
        /**
         * Show loading overlay
         */
        private fun showLoadingOverlay(fragment: MenuFragment, show: Boolean) {
            // Each call first stops any running animation and hides the overlay, so false is the
            // plain hide path used by waitForRewardedAd, while true starts from a hidden state
            // before the worker thread blurs it.
            bindingOf(fragment).loadingView.clearAnimation()
            // INVISIBLE keeps the overlay in layout, unlike the GONE that setupCards sets when the
            // view is first built.
            bindingOf(fragment).loadingView.visibility = View.INVISIBLE
            if (show) {
                // The blur runs off the main thread, as in onReverseClick.
                Thread {
                    blurLoadingView(fragment)
                }.start()
            }
        }
        
        /**
         * Blur loading view
         */
        private fun blurLoadingView(fragment: MenuFragment) {
            // This runs on a worker thread, so a view destroyed meanwhile ends it quietly.
            val binding = fragment._binding ?: return
            // Same steps as blurReverseView, applied to the loading overlay with the same radius
            // and scale, and the same early return when the activity is gone.
            binding.loadingView.setupBlur(
                fragment.activity ?: return,
                binding.loadingView,
                MainActivity.blurRadius,
                MainActivity.blurScale
            )
            
            // Queued on the UI thread and guarded by a second _binding check, because the view may
            // be destroyed while the blur runs.
            binding.loadingView.post {
                if (fragment._binding != null) startLoadingAnimation(fragment)
            }
        }
        
        /**
         * Start loading animation
         */
        private fun startLoadingAnimation(fragment: MenuFragment) {
            // Made visible before the animation starts, so the animation plays on a shown view;
            // loadingSpinner.start then starts the spinner's own animation separately.
            bindingOf(fragment).loadingView.visibility = View.VISIBLE
            bindingOf(fragment).loadingView.startAnimation(
                AnimationUtils.loadAnimation(fragment.requireContext(), 2130772000)
            )
            
            // Start spinner animation
            bindingOf(fragment).loadingSpinner.start()
        }
    }

    /**
     * Release the binding and pending callbacks
     */
    override fun onDestroyView() {
        // The binding is cleared first, so any callback that runs after this point fails at
        // binding instead of touching the detached views. The static callbacks are dropped too,
        // so they no longer hold this view; the next view sets them again.
        _binding = null
        // Without this, configCallback would still call setupMenu on this fragment when config
        // data arrives, and bindingOf would throw inside setupMenu's try block.
        MainActivity.configCallback = null
        MainActivity.onSpreadSelected = null
        // Setting onSpreadPicked to null also drops the CardsAdapter and fragment captured by
        // showReverseCards.
        MainActivity.onSpreadPicked = null

        // Drop pending callbacks
        handler.removeCallbacksAndMessages(null)
        
        // Clear current section
        MainActivity.currentSection = ""
        
        // By this point removeCallbacksAndMessages(null) has dropped every pending Runnable on
        // handler, including a waitForRewardedAd poll still in progress and the refresh posted by
        // onViewCreated, and currentSection no longer holds the menu value onViewCreated set.
        super.onDestroyView()
    }

    /**
     * Inflate the menu layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = MenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set up fragment views after inflation
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The rating prompt is checked only once MainActivity reports content loaded. menuContent
        // is hidden before setupMenu, invoked here or later through configCallback, can make it
        // visible.
        super.onViewCreated(view, savedInstanceState)
        
        // Check for rating prompt
        if (MainActivity.isContentLoaded) {
            (activity as MainActivity).checkRatingPrompt()
        }
        
        // Set up current section
        MainActivity.currentSection = "menu"
        
        // Hide content until fully loaded
        binding.menuContent.visibility = View.GONE
        
        // Set up config callback for when config data loads
        MainActivity.configCallback = { setupMenu(this) }
        
        // If data is already loaded, set up menu immediately
        if (MainActivity.wallpapers.isNotEmpty()) {
            // Runs setupMenu at once when wallpapers are already loaded; otherwise the callback
            // stays in MainActivity.configCallback until code holding it invokes it or
            // onDestroyView clears it.
            MainActivity.configCallback?.invoke()
        }
        
        // With a delay of 0, the Runnable is queued behind the messages already waiting on the
        // main thread, so it runs only after onViewCreated, including loadApps, has returned, and
        // it skips the refresh when the view was destroyed first.
        var appsRefreshed = false
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Refresh the app list once the view is ready
                if (!appsRefreshed && _binding != null) {
                    appsRefreshed = true
                    // appsAdapter is read when the Runnable runs, so this refreshes the adapter
                    // installed last, not the one present when it was posted.
                    appsAdapter?.notifyDataSetChanged()
                }
            }
        }, 0L)
        
        // Set up app list
        binding.appsList.setHasFixedSize(true)
        // Three columns, like the spread picker grid in showReverseCards.
        binding.appsList.layoutManager = GridLayoutManager(context, 3)
        
        // Set up button click listeners
        binding.yesNoButton.setOnClickListener { selectYesNo(this, it) }
        binding.cardButton.setOnClickListener { selectCard(this, it) }
        binding.gypsyButton.setOnClickListener { selectGypsy(this, it) }
        binding.helpButton.setOnClickListener { navigateToHelp(this, it) }
        
        // Hide Christmas elements by default
        binding.christmasLayout.visibility = View.GONE
        binding.christmasOrnament.visibility = View.GONE
        
        // Check for Christmas season
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so adding 1 gives 12 for December.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        
        // Shows the decorations from day 8 through the end of month 12. Trace: month 12 day 7
        // keeps them hidden, day 8 shows them, and month 1 day 1 hides them again, because the
        // GONE above is applied on every view creation.
        if (month == 12 && day > 7) {
            val swing = AnimationUtils.loadAnimation(context, 2130771995)
            binding.christmasOrnament.startAnimation(swing)
            binding.christmasLayout.visibility = View.VISIBLE
            binding.christmasOrnament.visibility = View.VISIBLE
        }
        
        // Get local apps and parse them initially
        val json = localizedApps
        val appList = ArrayList<AppItem>()
        val ja = JSONArray(json)
        for (i in 0 until ja.length()) {
            val info = AppItem(null, null, null, null, null)
            info.title = ja.getJSONObject(i).getString("title")
            info.image = ja.getJSONObject(i).getString("image")
            info.bitlyLink = ja.getJSONObject(i).getString("BitlyLink")
            info.appId = ja.getJSONObject(i).getString("appId")
            
            // Same exclusion as parseApps, so both paths leave out this app's own entries.
            if (info.appId != "selnolin.tarotlenormand.tarotmadamlenormand") {
                appList.add(info)
            }
        }
        
        // Set up apps adapter
        appsAdapter = context?.let {
            // loadApps, called next, builds another adapter and replaces this one, from the stored
            // remote JSON when there is one and from the bundled list otherwise.
            AppsAdapter(it, activity as MainActivity, appList)
        }
        binding.appsList.adapter = appsAdapter
        appsAdapter?.notifyDataSetChanged()
        
        // Load apps (with remote fallback to localizedApps)
        loadApps()
        
        // Set up cards
        setupCards()
    }
    
    /**
     * Set up cards and spread options
     */
    private fun setupCards() {
        // Hide flip button by default
        binding.reverseButton.visibility = View.GONE
        
        // Set up card selection callback. This static callback is also invoked from onConfirmClick.
        MainActivity.onSpreadSelected = { id -> onCardSelected(this, id) }
        
        // Restore last selected card
        try {
            val mainActivity = activity as MainActivity
            // A null result is taken as nothing saved yet; a saved value comes from onConfirmClick
            // writing sel_rev.
            var storedId = mainActivity.getStoredString("sel_rev")
            
            if (storedId == null) {
                // Falls back to the option whose id is empty; the !! throws into the catch when
                // spreadOptions has no such option, and no spread is selected then.
                storedId = MainActivity.spreadOptions.firstOrNull { it.id == "" }!!.id
            }
            
            // Goes through the callback installed just above, so the startup selection takes the
            // same path as a confirmed choice; an id that no longer matches any option is handled
            // by onCardSelected's own catch.
            MainActivity.onSpreadSelected?.invoke(storedId!!)
        } catch (e: Exception) {
            // No stored or default spread available
        }
        
        // Hide loading and reverse overlays
        binding.loadingView.visibility = View.GONE
        // Both overlays start hidden. showLoadingOverlay and onReverseClick reveal them later.
        binding.reverseView.visibility = View.GONE
        
        // Set up flip button
        binding.reverseButton.setOnClickListener { onReverseClick(this, it) }
    }
    
    // Looks up a resource id by name; a null name throws NotFoundException
    fun Context.getResourceId(pVariableName: String?, resType: String): Int {
        // getIdentifier returns 0 when no resource of that name and type exists in the package, so
        // only a null name throws, while an unknown name comes back as 0 to the caller. Example:
        // getResourceId("x", "drawable") looks up the drawable named x.
        return pVariableName?.let { resources.getIdentifier(it, resType, packageName) }
            ?: throw Resources.NotFoundException()
    }
}
