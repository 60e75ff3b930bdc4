/*
 * Runs one browser client session on the server. The service method hands each Request to
 * dispatch, which first applies browser-side changes to registered widgets, then routes each
 * action either to a widget or, when its reference equals ID, to the application's own event
 * switch, and finally runs queued post actions. Widgets are kept by Long id through weak
 * references, and ids freed during a request become reusable only after the response is committed.
 * Forms are built by reflection from Configuration descriptors, while windows, timers, downloads
 * and browser commands are pushed into the current Response addressed to ID. destroy tears down
 * every live widget and timer and clears the host-bound state.
 */
package com.lantanor.faces;

import com.lantanor.Performer;
import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeApplication;
import com.lantanor.core.PeEventObject;
import com.lantanor.core.configuration.Configuration;
import com.lantanor.core.configuration.Form;
import com.lantanor.core.configuration.StaticOutput;
import com.lantanor.faces.app.sync.AppSyncMonitor;
import com.lantanor.faces.app.sync.RunAsyncTaskAction;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.core.IPeRequestContext;
import com.lantanor.faces.core.protocol.Action;
import com.lantanor.faces.core.protocol.FakeResponse;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.core.protocol.Service;
import com.lantanor.faces.download.IPeFileDownloader;
import com.lantanor.faces.download.IPeOutputWriter;
import com.lantanor.faces.download.PeOutputWriterManager;
import com.lantanor.faces.exceptions.FormCreationException;
import com.lantanor.faces.font.PeFont;
import com.lantanor.faces.structs.PeNativeWindowFeatures;
import com.lantanor.faces.util.PeTimerTask;
import com.lantanor.reference.WeakObject;
import com.lantanor.util.StringUtils;
import com.lantanor.util.T10NumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.apache.commons.io.FileCleaningTracker;
import org.slf4j.Logger;

/**
 * O objetivo dessa classe é criar uma sessão cliente.
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class PeFacesApplication extends PeApplication implements Service {

	/**
	 * Reference that actions and pushes use to address the application itself rather than a
	 * widget; generated widget ids start at 1, so they never reach this value.
	 */
	public static final Long ID = -1L;
	/**
	 * Selectors fired by destroy and dispatch for teardown and failures; starting at 10000 keeps
	 * them apart from the EVENT_ and LEAVING_ constants, which run from 1 to 128.
	 */
	public static final Integer DESTROY = 10000;
	public static final Integer EXCEPTION = DESTROY + 1;
	public static final Integer AFTER_DESTROY = DESTROY + 2;
	
	/**
	 * evento gerado quando uma nova sessão cliente é criada. data possivelmente 
	 * contem:<br> 
	 * 	<table class=DocTable>
	 *  <tr><th style="width:80px">mapkey
	 *  	<th>value
	 *  <tr><td>flashVersion
	 *  	<td>String (versão do flash player)
	 *  <tr><td>userAgent
	 *  	<td>String (user agent)
	 *  <tr><td>popup
	 *  	<td>Boolean (habilita recursos de janelas)
	 *  <tr><td>tzRawOffset
	 *  	<td>número (deslocamento do fuso horário do navegador)
	 *  <tr><td>screenWidth, screenHeight
	 *  	<td>número (dimensões da tela)
	 *  <tr><td>token
	 *  	<td>String (estado inicial do navegador web)
	 *  </table>
	 *  
	 */
	public static final Integer EVENT_START = new Integer(1);
	
	/**
	 * evento gerado quando um timer ativado dispara.<br>
	 * data contém:<br>
	 *  <table class=DocTable>
	 *  <tr><th style="width:80px">mapkey
	 *  	<th>value
	 *  <tr><td>id
	 *  	<td>número (identificador do timer)
	 *  </table>
	 * 
	 * ao receber esse evento a aplicação executa a tarefa do timer correspondente.
	 */
	public static final Integer EVENT_TIMER_TASK = new Integer(2);
	
	/**
	 * este evento é disparado por quando a barra de navegação executa.<br>
	 * data contem:<br>
	 *  <table class=DocTable>
	 *  <tr><th style="width:80px">mapkey
	 *  	<th>value
	 *  <tr><td>token
	 *  	<td>String (indicação do estado corrente do navegador web)
	 *  </table>
	 *  
	 */
	public static final Integer EVENT_HISTORY_CHANGE = new Integer(4);
	
	/**
	 * este evento é disparado quando a aplicação será destruída.
	 */
	public static final Integer EVENT_DESTROY = new Integer(8);

	/**
	 * este evento é disparado quando algo está precisando ser redesenhado no navegador através de ação não 
	 * iniciada pelo cliente.
	 */
	public static final Integer EVENT_SYNC = new Integer(16);

	/**
	 * este evento é disparado para determinar se a aplicação está ativa de acordo com a regra de negócio da 
	 * aplicação.
	 */
	public static final Integer EVENT_CHECK_ACTIVE = new Integer(32);
	
	/**
	 * deve ser chamado quando usuário responder que quer permanecer na aplicação.
	 */
	public static final Integer LEAVING_CONFIRMATION_NO = new Integer(64);
	
	/**
	 * deve ser chamado quando usuário confirmar que deseja abandonar a página.
	 */
	public static final Integer LEAVING_CONFIRMATION_YES = new Integer(128);
	
	/**
	 * Casts whatever application PeApplication holds as current, so this throws ClassCastException
	 * when that application is not a PeFacesApplication.
	 */
	public static PeFacesApplication getInstance() {
		return (PeFacesApplication) PeApplication.getInstance();
	}
	
	/**
	 * Host-bound collaborators. destroyInstance sets hostAPI to null, and destroy uses a null
	 * hostAPI to recognise an instance that is already torn down.
	 */
	protected transient IPeHostAPI hostAPI;
	protected transient FileCleaningTracker tracker;
	protected transient ClassLoader ctxClassLoader;
	protected transient Logger logger;
	protected transient IPeRequestContext requestContext;
	
	/**
	 * Id allocation state: nextObjectId takes an id from freeIds first and only otherwise
	 * increments lastGeneratedId; freeIdsToNextRequest holds ids released during the current
	 * request until releaseFreeIds moves them.
	 */
	private long lastGeneratedId = 0;
	private Set<Long> freeIds;
	private Set<Long> freeIdsToNextRequest;
	protected Principal principal;
	private PeWidget<?> mainForm;
	/**
	 * Registered widgets are held weakly, so one that nothing else references can be collected;
	 * its entry is then pruned by removeCollectedWidgets or getWidgetById and its id recycled.
	 */
	private Map<Long, WeakObject<PeComponent>> widgets;
	private Map<Long, WeakObject<PeComponent>> createdForms;
	/**
	 * Modal windows are held strongly here from openModal until their DESTROYED event removes
	 * them.
	 */
	private Map<Long, PeWindow> windowsReference;
	private Configuration config;
	/**
	 * These stay "unknown" unless the EVENT_START data carries string values.
	 */
	private String flashVersion = "unknown";
	private String userAgent = "unknown";
	/**
	 * Server default zone until start data supplies tzRawOffset.
	 */
	private TimeZone browserTimeZone;
	private boolean isPopupEnabled = false;
	PeMessages.MessageDialog dialog;
	private ScreenSize size;
	private String identifier;
	/**
	 * The response that commands are pushed into; destroyInstance replaces it with a FakeResponse.
	 */
	protected Response response;

	/**
	 * Order within a request: prune collected widgets, apply browser changes, run actions in
	 * request order, call postDispatch, then run post actions. Any Throwable goes to the EXCEPTION
	 * listener if one exists, otherwise it is logged and reported in the response.
	 */
	void dispatch(Request request) {
		if (!response.isEmpty()) {
			removeCollectedWidgets();
		}
		try {
			// Changes are applied before any action, so handlers read the state the browser had
			// when it sent the request.
			if (request.hasChanges()) {
				synchronizeStateFromBrowser(request);
			}
			for (Action action : request.getActions()) {
				// The lookup also prunes the entry if the widget has been collected, in which case
				// the result is null.
				PeComponent targetWidget = getWidgetById(action.reference);
				if (targetWidget != null) {
					// A widget that refuses events drops the action silently; the continue keeps
					// it from reaching the not-found error below.
					if (canDispatchEvent(targetWidget)) {
						Map<Object, Object> data = request.getTargetChanges(action.reference);
						// Handlers always receive a map, never null.
						if (data == null) {
							data = new HashMap<Object, Object>();
						}
						targetWidget.dispatch(action.event, data);
					}
					continue;
				} else if (action.reference.longValue() == PeFacesApplication.ID.longValue()) {
					Map<Object, Object> data = request.getTargetChanges(action.reference);
					if (data == null) {
						data = new HashMap<Object, Object>();
					}
					dispatch(action.event, data);
					continue;
				}
				// Example: an action for reference 42 with no live widget pushes this error and
				// returns. Later actions, postDispatch and the post actions are skipped, and any
				// post actions already queued stay in the field until the next request runs them.
				response.exception(Performer.Texts.ErrorWidgetReferenceNotFound(action.reference));				
				return;
			}
			postDispatch(request);
			
			Exception someException = null;
			// Every post action runs once, after the request in which it was put, even if an
			// earlier one fails. Only the last failure is rethrown, and it then reaches the
			// EXCEPTION handling below.
			Map<String, Object[]> postActions = this.postActions;
			// The field is cleared before the listeners run, so a listener that calls
			// putPostAction queues into a fresh map for the next request instead of changing the
			// map being iterated.
			this.postActions = null;
			if(postActions != null) {
				for(Object[] pair: postActions.values()) {
					IPeEventListener listener = (IPeEventListener)pair[0];
					PeEventObject event = (PeEventObject)pair[1]; 
					try {
						listener.handleEvent(event);
					} catch(Exception e) {
						logger.error("erro postActions handleEvent", e);
						someException = e;
					}
				}
			}
			if(someException != null) {
				throw someException;
			}
		} catch (Throwable exn) {
			// A registered EXCEPTION listener takes over reporting entirely; it receives the
			// throwable under the key "exception", and nothing is pushed to the response here.
			if(hasEventListener(EXCEPTION)) {
				PeEventObject event = new PeEventObject(this);
				event.setObject("exception", exn);
				fireEvent(EXCEPTION, event);
			} else {
				logger.error(Performer.Texts.ErrorApplicationExceptionLeak(), exn);
				response.exception(Performer.Texts.ErrorDispatchException(), exn);
			}
		}
	}

	/**
	 * classe sub-classes podem implementar essa para executar ações de pré-commit de dados na fase de dispatch.
	 */
	protected void postDispatch(Request request) {
	}

	/**
	 * Collected widgets lose their entry, and their ids go to freeIdsToNextRequest rather than
	 * freeIds, so the response under construction never sees an id reused.
	 */
	private void removeCollectedWidgets() {
		Iterator<Map.Entry<Long, WeakObject<PeComponent>>> it = widgets.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Long, WeakObject<PeComponent>> entry = it.next();
			PeComponent widget = entry.getValue().get();
			if (widget == null) {
				it.remove();
				freeIdsToNextRequest.add(entry.getKey());
			}
		}
	}

	/**
	 * Switch for events addressed to ID. For EVENT_START, browser data is read before start builds
	 * the main form. start removes "token" when history and a main form exist, so the token check
	 * afterwards fires only when start did not consume it, unless onStarted put it back.
	 */
	private void dispatch(Integer selector, Map<Object, Object> data) throws Throwable {
		if (EVENT_CHECK_ACTIVE.equals(selector)) {
			if (hasEventListener(EVENT_CHECK_ACTIVE)) {
				fireEvent(EVENT_CHECK_ACTIVE);
			}
		} else if (EVENT_START.equals(selector)) {
			synchronizeDataStart(data);
			start(data);
			if (history != null && data.get("token") instanceof String) {
				history.emitChangeEvent(data.get("token"));
			}
		} else if (EVENT_TIMER_TASK.equals(selector)) {
			executeTimerTask(data);
		} else if (history != null && EVENT_HISTORY_CHANGE.equals(selector)) {
			history.emitChangeEvent(data.get("token"));
		}
		else if(hasEventListener(selector))
		{
			// Any other selector, such as EVENT_SYNC or the LEAVING_CONFIRMATION values, reaches
			// listeners only when one is registered, and no data is passed to it.
			fireEvent(selector);
		}
	}

	/**
	 * Timers keyed by the ids that createTimerId hands out; getTimers creates the map lazily, and
	 * destroyInstance sets it back to null.
	 */
	Map<Integer, PeTimerTask> timers;

	Map<Integer, PeTimerTask> getTimers() {
		if (timers == null) {
			timers = new HashMap<Integer, PeTimerTask>();
		}
		return timers;
	}

	/**
	 * Timer ids count up from 1 and are never reused, unlike widget ids.
	 */
	int timerIdGen;

	int createTimerId() {
		return ++timerIdGen;
	}

	/**
	 * The browser sends the timer id as any Number, for example 3.0, which becomes Integer 3. If
	 * no timer map exists, the browser is told to remove its timer. An id the map does not hold is
	 * ignored.
	 */
	private void executeTimerTask(Map<Object, Object> data) {
		Number numberId = (Number) data.get("id");
		if (numberId != null) {
			if (timers == null) {
				response.push(PeFacesApplication.ID, "removeTimerTask", numberId);
				return;
			} else {
				Integer id = new Integer(numberId.intValue());
				if (timers.containsKey(id)) {
					PeTimerTask timerTask = timers.get(id);
					// One-shot timers are removed before their run, so one that schedules itself
					// again stays. Repeating timers stay until cancelled.
					if (timerTask.isRepeating() == false) {
						timers.remove(id);
					}
					timerTask.run();
				}
			}
		}
	}

	public URL getResource(String path) {
		return hostAPI.getResource(path);
	}

	public String getInitParameter(String name) {
		return hostAPI.getInitParameter(name);
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * The name comes from the configuration, not from the identifier given to the constructor.
	 */
	public String getName() {
		return config.getApplicationName();
	}

	IPeHostAPI getHost() {
		return hostAPI;
	}

	/**
	 * Attribute storage is left to subclasses.
	 */
	public abstract Object putAttribute(String name, Object value);

	public abstract Object getAttribute(String name);

	public abstract void putEnvAttribute(String name, Object value);

	public abstract Object getEnvAttribute(String name);

	/**
	 * Both are set by other code in this package. While history is null, no token change events
	 * are emitted.
	 */
	PeHistory history;
	IPePushConnection reverseChannel;

	/**
	 * Shared by every instance loaded by the same class loader. It is set only after a successful
	 * clear, so a failed clear is retried by the next application's constructor.
	 */
	private static boolean cacheCleared;

	/**
	 * Leaves every field at its default, including the collections, the config and the response.
	 */
	protected PeFacesApplication() {
	}

	/**
	 * The first application of the process clears the files in the shared cache directory under
	 * java.io.tmpdir, or creates the directory if missing; later ones leave the bundles that other
	 * sessions serve. A failure is only logged. Each configured static output is
	 * then registered, and a bad entry is logged without stopping the others.
	 */
	protected PeFacesApplication(String identifier, Logger logger, IPeHostAPI host, IPeRequestContext requestContext, Response response, ClassLoader ctxClassLoader) {
		this.identifier = identifier;
		this.logger = logger;
		this.ctxClassLoader = ctxClassLoader;
		this.hostAPI = host;
		this.requestContext = requestContext;
		// Start data may later replace this zone with one built from the browser offset.
		this.browserTimeZone = TimeZone.getDefault();
		// These collections are wrapped as synchronized; the Timer and sync paths may reach the
		// application from other threads.
		this.widgets = Collections.synchronizedMap(new HashMap<>());
		this.windowsReference = Collections.synchronizedMap(new HashMap<>());
		this.createdForms = Collections.synchronizedMap(new HashMap<>());
		this.freeIdsToNextRequest = Collections.synchronizedSet(new LinkedHashSet<Long>());
		this.freeIds = Collections.synchronizedSet(new LinkedHashSet<Long>());
		this.config = host.getConfiguration();
		this.response = response;
		if (!cacheCleared) {
			try {
				File cacheFile = getCachePath();
				if (cacheFile.exists()) {
					// Only plain files at the top level are deleted; subdirectories and their
					// contents remain.
					deleteFilesInDirectory(getCachePath());
				} else {
					cacheFile.mkdir();
				}
				cacheCleared = true;
			} catch (IOException e) {
				this.logger.error("Erro ao limpar diretório de cache: " + e.getMessage());
			}
		}
		// Each pattern is resolved by class name through the context class loader. A failing entry
		// is logged and the loop goes on with the rest.
		for (String pattern : config.getStaticOutputs().keySet()) {
			try {
				StaticOutput staticOutput = config.getStaticOutputs().get(pattern);
				defineStaticOutput(pattern, staticOutput.getClassName(), staticOutput.isDownload());
			} catch (Exception e) {
				logger.error("Erro ao definir outputs estáticos: " + e.getMessage());
			}
		}
	}

	/**
	 * Because destroyInstance sets hostAPI to null, a second call, for example from finalize after
	 * an explicit destroy, does nothing. AFTER_DESTROY is fired even when teardown throws.
	 */
	public void destroy() {
		if (hostAPI != null) {
			fireEvent(DESTROY);
			try {
				destroyInstance();
			} finally {
				fireEvent(AFTER_DESTROY);
			}
		}
	}

	/**
	 * The response is swapped first, so pushes made by destroy handlers during teardown go to the
	 * FakeResponse. The dialog, the modal windows, the main form and every live registered widget
	 * are collected, destroyed, and then all session state is reset.
	 */
	private void destroyInstance() {
		response = new FakeResponse();
		if(history != null) {
			history.response = response;
		}
		List<PeComponent> widgets = new ArrayList<PeComponent>(); 
		if (dialog != null && dialog.isValid()) {
			widgets.add(dialog);
		}
		if (windowsReference != null && windowsReference.size() > 0) {
			for (PeWindow window : windowsReference.values()) {
				if(window.isValid()) {
					widgets.add(window);
				}
			}
			// The map is cleared before the windows are destroyed, so their DESTROYED listeners
			// find nothing to remove.
			windowsReference.clear();
		}
		if (mainForm != null && mainForm.isValid()) {
			widgets.add(mainForm);
		}
		for(WeakObject<PeComponent> reference : this.widgets.values()) {
			PeComponent widget = reference.get();
			if(widget != null && widget.isValid()) {
				widgets.add(widget);
			}
		}
		List<Long> ids = new ArrayList<Long>();
		for (PeComponent widget : widgets) {
			widget.response = response;
			// The same widget can be listed twice, since the main form is also registered in
			// widgets, and an earlier destroy in this loop may already have invalidated it; the
			// check keeps it from being destroyed again.
			if(widget.isValid()) {
				try {
					widget.destroy(this, ids);
				}  catch(Exception exn) {
					logger.warn(widget.getClass().getName()+" nao pode ser destruído.", exn);
				}
			}
		}
		if (timers != null && timers.isEmpty() == false) {
			// Cancelling works on a copied array, so the loop never iterates the live map while
			// cancel runs.
			PeTimerTask[] timers = this.timers.values().toArray(new PeTimerTask[this.timers.size()]);
			for (PeTimerTask task : timers) {
				try {
					task.cancel();
				}  catch(Exception exn) {
					logger.warn(task.getClass().getName()+" nao pode ser cancelado.", exn);
				}
			}
			this.timers.clear();
		}
		this.widgets.clear();
		this.freeIds.clear();
		this.freeIdsToNextRequest.clear();
		this.lastGeneratedId = 0;
		this.mainForm = null;
		this.dialog = null;
		this.hostAPI = null;
		this.size = null;
		this.tracker = null;
		this.ctxClassLoader = null;
		this.timers = null;
		this.history = null;
		this.logger = null;
	}

	/**
	 * The application is made current around destroy, so code that looks up
	 * PeApplication.getInstance during teardown finds this session. It is detached again even if
	 * destroy throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		synchronized (this) {
			CoreHelper.attachApplication(this);
			try {
				destroy();
			} finally {
				CoreHelper.dettachApplication();
			}
		}
	}

	public void setPushConnection(IPePushConnection reverseChannel) {
		this.reverseChannel = reverseChannel;
	}

	public IPePushConnection getReverseChannel() {
		return reverseChannel;
	}

	/**
	 * When this application is current on the calling thread, the task runs at once. Otherwise it
	 * is wrapped and queued with the shared AppSyncMonitor.
	 */
	public void sync(Runnable task) {
		if (getInstance() == this) {
			task.run();
		} else {
			syncAction(new RunAsyncTaskAction(this, task));
		}
	}

	public void syncAction(RunAsyncTaskAction action) {
		AppSyncMonitor.getInstance().pushAction(action);
	}

	/**
	 * The order matters: ids freed during this request become reusable only after the response is
	 * committed, so one response never reuses an id it also releases. The answer is the response
	 * the request began with, even when a handler ended the application.
	 */
	@Override
	public Response service(Request request) throws Exception {
		Response response = this.response;
		dispatch(request);
		response.commit();
		releaseFreeIds();
		return response;
	}

	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}

	public Principal getPrincipal() {
		return principal;
	}

	/**
	 * Called only after commit. Ids released during the request join the reusable pool here.
	 */
	private void releaseFreeIds() {
		if (!freeIdsToNextRequest.isEmpty()) {
			freeIds.addAll(freeIdsToNextRequest);
			freeIdsToNextRequest.clear();
		}
	}

	public IPeRequestContext getRequestContext() {
		return requestContext;
	}

	/**
	 * returna local onde o cache é mantido.
	 */
	public File getCachePath() {
		// Example: with java.io.tmpdir set to "/tmp", this gives "/tmp/cache/".
		return new File(System.getProperty("java.io.tmpdir") + "/" + cacheRelativePath);
	}

	/**
	 * respectivo arquivo será deletado assim que o objecto markerToDelete for 
	 * collected pela GC.
	 * 
	 * @param markerToDelete objeto marcador
	 * @param outputFile arquivo a ser apagado quando instância markerToDelete for GC.
	 */
	public void addFileToDelete(Object markerToDelete, File outputFile) {
		// The tracker is created lazily and set to null by destroyInstance, so a later call
		// creates a new one.
		if (tracker == null) {
			tracker = new FileCleaningTracker();
		}
		tracker.track(outputFile, markerToDelete);
	}

	public static final String cacheRelativePath = "cache/";

	public ScreenSize getScreenSize() {
		return size;
	}

	/**
	 * Only a PeWidget can refuse events; any other component always accepts them.
	 */
	private boolean canDispatchEvent(PeComponent widget) {
		if (widget instanceof PeWidget<?>) {
			return ((PeWidget<?>) widget).canReceiveEvents();
		}
		return true;
	}

	public PeWidget<?> getRoot() {
		return mainForm;
	}

	/**
	 * Keyed by caller-chosen id, so a second put with the same id in one request replaces the
	 * first pair. The map is null until the first put, and dispatch runs and clears it after each
	 * request.
	 */
	private Map<String, Object[]> postActions;

	public void putPostAction(String id, IPeEventListener listener, PeEventObject event) {
		if(postActions == null) {
			postActions = new HashMap<String, Object[]>();
		}
		postActions.put(id, new Object[]{listener, event});
	}

	/**
	 * Immutable. Its constructor is private, so it is built only from start data that carries both
	 * dimensions.
	 */
	public static class ScreenSize implements Serializable {

		/**
		 * important for serialization tasks.
		 */
		private static final long serialVersionUID = 1L;

		private final int width;
		private final int height;

		private ScreenSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

	}

	public String getFlashVersion() {
		return flashVersion;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public TimeZone getBrowserTimeZone() {
		return browserTimeZone;
	}

	public void setTitle(String title) {
		response.push(ID, "title", title);
	}

	public void addFont(PeFont font) {
		response.push(ID, "addFont", font);
	}

	public boolean isPopupEnabled() {
		return isPopupEnabled;
	}

	/**
	 * Fixed closable, non-resizable modal of the given size. The window created is not returned.
	 */
	public void openModal(String moduleAlias, int width, int height, Object... params) {
		PeWindow.Attributes config = new PeWindow.Attributes();
		config.setMinimizable(false);
		config.setMaximizable(false);
		config.setPlain(false);
		config.setWidth(width);
		config.setHeight(height);
		config.setClosable(true);
		openModal(moduleAlias, config, params);
	}

	/**
	 * Varargs are turned into a single constructor argument: none gives null, one gives that
	 * object, and two or more give the whole Object[]. So openModal("x", cfg, a, b) needs a
	 * constructor taking Object[]. Any failure is logged, shown in an error dialog and answered
	 * with null.
	 */
	public PeWindow openModal(String moduleAlias, PeWindow.Attributes config, Object... params) {
		if (config == null) {
			config = new PeWindow.Attributes();
			config.setMinimizable(false);
			config.setMaximizable(false);
			config.setPlain(false);
			config.setWidth(600);
			config.setHeight(400);
			config.setClosable(true);
		}
		try {
			Object argument = params;
			if (params != null) {
				switch (params.length) {
				case 0:
					argument = null;
					break;
				case 1:
					argument = params[0];
					break;
				default:
				}
			}
			PeWidget<?> content = createForm(moduleAlias, null, argument);
			if (config.getTitle() == null) {
				// createForm has already succeeded, so the descriptor exists and supplies the
				// default title.
				Form form = this.config.getFormDescriptor(moduleAlias);
				config.setTitle(form.getAttributeValue("title"));
			}
			return openModal(content, config);
		} catch (Throwable e) {
			logger.error("erro ao abrir modal", e);
			PeMessages.showDialog("Erro", "Módulo \"" + moduleAlias + "\" não encontrado. Motivo: " + e.getMessage(),
					PeMessages.Icon.ERROR);
			return null;
		}
	}

	public PeWindow openModal(PeWidget<?> content, PeWindow.Attributes config) {
		if (config == null) {
			config = new PeWindow.Attributes();
			config.setMinimizable(false);
			config.setMaximizable(false);
			config.setPlain(false);
			config.setWidth(600);
			config.setHeight(400);
			config.setClosable(true);
		}
		// The caller's Attributes object is modified here: it becomes modal and carries the
		// content.
		config.setModal(true);
		config.setContent(content);
		final PeWindow wnd = new PeWindow(config);
		windowsReference.put(wnd.id, wnd);
		// The id is copied into a final local, so the listener can remove the entry after the
		// window is destroyed.
		final Long id = wnd.id;
		wnd.addEventListener(PeComponent.DESTROYED, new IPeEventListener() {
			public void handleEvent(PeEventObject event) {
				windowsReference.remove(id);
			}
		});
		return wnd;
	}

	/**
	 * Oldest freed id first, since freeIds keeps insertion order. Example: after ids 1 to 5 were
	 * issued and 3 was released in an earlier request, the next call returns 3 rather than 6.
	 */
	Long nextObjectId() {
		if (freeIds.size() == 0) {
			return new Long(++lastGeneratedId);
		}
		Iterator<Long> it = freeIds.iterator();
		Long id = it.next();
		it.remove();
		return id;
	}

	public Long registerWidget(PeComponent widget) {
		Long id = nextObjectId();
		registerWidget(widget, id);
		return id;
	}

	/**
	 * Replaces any entry under the same id and leaves lastGeneratedId and freeIds untouched, so
	 * the caller must avoid ids that nextObjectId may still issue.
	 */
	public void registerWidget(PeComponent widget, Long id) {
		widgets.put(id, new WeakObject<PeComponent>(widget));
	}

	/**
	 * The id is reusable only after the current response is committed.
	 */
	void unregisterWidget(PeComponent widget) {
		widgets.remove(widget.getId());
		freeIdsToNextRequest.add(widget.getId());
	}

	/**
	 * Returns null for an unknown id, and also for a collected widget, whose entry is then removed
	 * and whose id is queued for reuse.
	 */
	public PeComponent getWidgetById(Long id) {
		WeakObject<PeComponent> reference = widgets.get(id);
		if (reference != null) {
			PeComponent result = reference.get();
			if (result == null) {
				widgets.remove(id);
				freeIdsToNextRequest.add(id);
			}
			return result;
		}
		return null;
	}

	/**
	 * Nothing happens when the configuration has no main form. Otherwise the form is built and
	 * registered, and its id is sent as "main" before onStarted runs. The history token is then
	 * removed from data and emitted, with an empty string when it is absent.
	 */
	private void start(Map<Object, Object> data) throws FormCreationException {
		Form form = config.getMainForm();
		if (form != null) {
			mainForm = createMainForm(form);
			registerWidget(mainForm);
			response.push(ID, "main", mainForm.getId());

			onStarted(data);
			
			if (history != null) {
				Object v = data.remove("token");
				history.emitChangeEvent(v instanceof String ? (String) v : "");
			}
		}
	}

	/**
	 * sub-classes podem autalizar modelo ou widgets assim que o cliente iniciar a aplicação. O widget principal
	 * da aplicação já está criado e posicionado na árvore de componentes (mainForm). Há dados enviados do navegador
	 * (data) e podem ser alterados.
	 * Esse método é chamado umaves apenas por seção de cliente. 
	 */
	protected void onStarted(Map<Object, Object> data) {
	}
	
	/**
	 * fábrica de criação de widget principal
	 */
	protected PeWidget<?> createMainForm(Form form) throws FormCreationException {
		return createForm(form, null, null);
	}

	/**
	 * Runs in two passes. First every targeted widget merges its browser data and may record a
	 * deferred event in a LinkedHashMap, one per widget in first-seen order. Then each deferred
	 * event is dispatched, unless the request already carries that same event for that widget as
	 * an action, which keeps it from firing twice. A failure skips only that widget, and a single
	 * error dialog follows at the end.
	 */
	private void synchronizeStateFromBrowser(Request request) {
		boolean hasOccurredExceptions = false;
		Map<PeComponent, Integer> deferredEvents = new LinkedHashMap<PeComponent, Integer>();
		for (Map.Entry<String, Map<Object, Object>> entry : request.getChanges().entrySet()) {
			// Change keys arrive as strings and are converted to Long before lookup.
			PeComponent widget = getWidgetById(T10NumberUtils.castToLong(entry.getKey(), null));
			try {
				if (widget != null && canDispatchEvent(widget)) {
					widget.synchronizeData(deferredEvents, entry.getValue());
				}
			} catch (Throwable exn) {
				logger.error("erro synchronizeStateFromBrowser",exn);
				hasOccurredExceptions = true;
			}
		}
		for (Map.Entry<PeComponent, Integer> entry : deferredEvents.entrySet()) {
			try {
				PeComponent widget = entry.getKey();
				if(!request.hasEvent(widget.getId(), entry.getValue())) {
					if (canDispatchEvent(widget)) {
						widget.dispatch(entry.getValue(), request.getTargetChanges(widget.getId()));
					}
				}
			} catch (Throwable exn) {
				logger.error("erro synchronizeStateFromBrowser", exn);
				hasOccurredExceptions = true;
			}
		}
		if (hasOccurredExceptions) {
			PeMessages.showDialog("Erro não esperado", "Ocorreu um erro na aplicação na fase de atualização de estado", PeMessages.Icon.ERROR);
		}
	}

	/**
	 * SimpleTimeZone reads the offset as milliseconds, so -10800000 yields a fixed UTC-3 zone with
	 * no daylight rule. Popups are enabled only by an actual Boolean TRUE. The screen size is set
	 * only when both dimensions are present, and a non-Number value makes the cast throw.
	 */
	private void synchronizeDataStart(Map<Object, Object> data) {
		Object v = data.get("flashVersion");
		if (v instanceof String) {
			flashVersion = (String) v;
		}
		v = data.get("userAgent");
		if (v instanceof String) {
			userAgent = (String) v;
		}
		v = data.get("tzRawOffset");
		if (v instanceof Number) {
			browserTimeZone = new SimpleTimeZone(((Number) v).intValue(), "BrowserTimeZone");
		}
		this.isPopupEnabled = Boolean.TRUE.equals(data.get("popup"));
		Number screenWidth = (Number) data.get("screenWidth");
		Number screenHeight = (Number) data.get("screenHeight");
		if (screenWidth != null && screenHeight != null) {
			size = new ScreenSize(screenWidth.intValue(), screenHeight.intValue());
		}
	}

	public Form getFormDescriptor(String id) {
		return config.getFormDescriptor(id);
	}

	public Form getFormDescriptor(Class<?> clazz) {
		return config.getFormDescriptor(clazz);
	}

	public PeWidget<?> createForm(String id) throws FormCreationException {
		return createForm(id, null, null);
	}

	public PeWidget<?> createForm(String id, IPeComposite parent) throws FormCreationException {
		return createForm(id, parent, null);
	}

	/**
	 * Throws FormCreationException FORM_NOT_FOUND when no descriptor exists for the id.
	 */
	public PeWidget<?> createForm(String id, IPeComposite parent, Object arguments) throws FormCreationException {
		Form form = config.getFormDescriptor(id);
		if (form != null) {
			return createForm(form, parent, arguments);
		}
		throw new FormCreationException(FormCreationException.FORM_NOT_FOUND, Performer.Texts.ErrorFormNotFound(id), null);
	}

	/**
	 * Picks the public constructor from which of parent and arguments are non-null: (),
	 * (IPeComposite), (argument class) or (IPeComposite, argument class). The error code, from
	 * CLASS_NOT_FOUND to INVOCATION_TARGET_EXCEPTION, identifies the step that failed.
	 */
	private PeWidget<?> createForm(Form form, IPeComposite parent, Object arguments) throws FormCreationException {
		Class<?> clazz;
		try {
			// The class is loaded and initialised through the context class loader, so form
			// classes are resolved from the application's loader.
			clazz = Class.forName(form.getClassName(), true, ctxClassLoader);
		} catch (ClassNotFoundException exn) {
			throw new FormCreationException(FormCreationException.CLASS_NOT_FOUND, Performer.Texts.ErrorClassNotFound(form.getClassName()), exn);
		}
		if (PeWidget.class.isAssignableFrom(clazz) == false) {
			throw new FormCreationException(FormCreationException.CLASS_IS_NOT_WIDGET, Performer.Texts.ErrorClassIsNotWidget(clazz), null);
		}
		Object[] constructorArguments = null;
		Class<?>[] constructorParameterTypes = null;
		Constructor<?> constructor;
		try {
			if (parent == null && arguments == null) {
				constructorParameterTypes = new Class[] {};
				constructorArguments = new Object[] {};
			} else if (arguments == null) {
				constructorParameterTypes = new Class[] { IPeComposite.class };
				constructorArguments = new Object[] { parent };
			} else if (parent == null) {
				// getConstructor matches exact parameter types. Example: passing an ArrayList
				// needs a constructor declared with ArrayList, and one declared with List or
				// Object will not be found.
				constructorParameterTypes = new Class[] { arguments.getClass() };
				constructorArguments = new Object[] { arguments };
			} else {
				constructorParameterTypes = new Class[] { IPeComposite.class, arguments.getClass() };
				constructorArguments = new Object[] { parent, arguments };
			}
			constructor = clazz.getConstructor(constructorParameterTypes);
		} catch (SecurityException exn) {
			throw new FormCreationException(FormCreationException.SECURITY_PROBLEMS, Performer.Texts.ErrorSecurityProblems(clazz), exn);
		} catch (NoSuchMethodException exn) {
			throw new FormCreationException(FormCreationException.CONSTRUCTOR_NOT_FOUND, Performer.Texts.ErrorConstructorNotFound(clazz, constructorParameterTypes), exn);
		}
		try {
			final PeWidget<?> widget = (PeWidget<?>) constructor.newInstance(constructorArguments);
			// The descriptor is assigned only after construction, so it is not yet set while the
			// constructor runs.
			widget.form = form;
			// Tracked weakly for closeAllForms; the DESTROYED listener drops the entry when the
			// form is destroyed.
			createdForms.put(widget.getId(), new WeakObject<PeComponent>(widget));
			widget.addEventListener(PeComponent.DESTROYED, new IPeEventListener() {
				public void handleEvent(PeEventObject event) {
					createdForms.remove(widget.id);
				}
			});
			return widget;
		} catch (IllegalArgumentException exn) {
			throw new FormCreationException(FormCreationException.ILLEGAL_ARGUMENTS, Performer.Texts.ErrorIllegalConstructorArguments(clazz, constructor, constructorArguments), exn);
		} catch (InstantiationException exn) {
			throw new FormCreationException(FormCreationException.INSTANTIATION_EXCEPTION, Performer.Texts.ErrorInstanciationExceptionArguments(clazz, constructor, constructorArguments), exn);
		} catch (IllegalAccessException exn) {
			throw new FormCreationException(FormCreationException.ILLEGAL_ACCESS_EXCEPTION, Performer.Texts.ErrorIllegalExceptionArguments(clazz, constructor, constructorArguments), exn);
		} catch (InvocationTargetException exn) {
			throw new FormCreationException(FormCreationException.INVOCATION_TARGET_EXCEPTION, Performer.Texts.ErrorInvocationTargetExceptionArguments(clazz, constructor, constructorArguments), exn);
		}
	}

	/**
	 * A host with native download takes the downloader directly. Otherwise the writer is
	 * scheduled, and the browser receives a "download" command with a URL carrying the scheduled
	 * token.
	 */
	public void downloadFile(IPeFileDownloader fileDownloader) {
		if (hostAPI.hasNativeDownload()) {
			hostAPI.downloadFile(fileDownloader);
		} else {
			String url = getServerURL() + "/esus/download?d=" + PeOutputWriterManager.scheduleOutput(this, fileDownloader);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("url", url);
			response.push(PeFacesApplication.ID, "download", params);
		}
	}

	/**
	 * The name goes into the URL, while the file path is used only by a host with native download.
	 */
	public void downloadFile(String name, String file) {
		if (hostAPI.hasNativeDownload()) {
			hostAPI.downloadFile(file);
		} else {
			String url = getServerURL() + "/esus/download?f=" + name;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("url", url);
			response.push(PeFacesApplication.ID, "download", params);
		}
	}

	public void openWindow(String url, int width, int height, boolean replace, boolean toolbar) {
		PeNativeWindowFeatures features = new PeNativeWindowFeatures();
		features.width = width;
		features.height = height;
		features.toolbar = toolbar;
		// A fixed window name makes repeated opens with replace reuse one browser window; null
		// leaves the name out of the command.
		features.name = replace ? "peNativeWindow" : null;
		openWindow(url, features);
	}
	
	public void openWindow(IPeOutputWriter outputWriter, int width, int height, boolean replace, boolean toolbar) {
		PeNativeWindowFeatures features = new PeNativeWindowFeatures();
		features.width = width;
		features.height = height;
		features.toolbar = toolbar;
		features.name = replace ? "peNativeWindow" : null;
		openWindow(outputWriter, features);
	}
	
	/**
	 * The URL is a host temp file when downloads are native, otherwise a scheduled writer URL,
	 * relative when no server URL is available. PDFs go to the host's native viewer when it has
	 * one, and all other output opens as a browser window.
	 */
	public void openWindow(IPeOutputWriter outputWriter, PeNativeWindowFeatures features) {
		String url;
		if(hostAPI.hasNativeDownload()) {
			url = hostAPI.createTempFile(outputWriter);
		} else {
			String s = getServerURL();
			url = StringUtils.isBlank(s) ? 
					"esus/writer?w="+PeOutputWriterManager.scheduleOutput(this, outputWriter): 
					s+"/esus/writer?w="+PeOutputWriterManager.scheduleOutput(this, outputWriter);
		}
		if(hostAPI.hasNativePdfViewer() && "application/pdf".equals(outputWriter.mimeType())) {
			hostAPI.openPDF(url, features);
		} else {
			openWindow(url, features);
		}
	}
	
	/**
	 * Only the non-null features are copied, under keys equal to their field names. With null
	 * features the command carries the url alone.
	 */
	public void openWindow(String url, PeNativeWindowFeatures features) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("url", url);

		if (features != null) {
			if (features.name != null) {
				params.put("name", features.name);
			}
			if (features.top != null) {
				params.put("top", features.top);
			}
			if (features.left != null) {
				params.put("left", features.left);
			}
			if (features.width != null) {
				params.put("width", features.width);
			}
			if (features.height != null) {
				params.put("height", features.height);
			}
			if (features.fullscreen != null) {
				params.put("fullscreen", features.fullscreen);
			}
			if (features.location != null) {
				params.put("location", features.location);
			}
			if (features.menubar != null) {
				params.put("menubar", features.menubar);
			}
			if (features.resizable != null) {
				params.put("resizable", features.resizable);
			}
			if (features.scrollbars != null) {
				params.put("scrollbars", features.scrollbars);
			}
			if (features.status != null) {
				params.put("status", features.status);
			}
			if (features.titlebar != null) {
				params.put("titlebar", features.titlebar);
			}
			if (features.toolbar != null) {
				params.put("toolbar", features.toolbar);
			}

		}

		response.push(PeFacesApplication.ID, "open", params);
	}
	
	public void exit(String url) {
		response.push(PeFacesApplication.ID, "exit", url);
	}
	
	/**
	 * Define um arquivo estático que pode ser acessado através de uma requisição HTTP.<br>
	 * Exemplo de parâmetro pattern válidos:<br>
	 * RelatorioTabelaPreco.xlsx<br>
	 * CargaRelatorios/RelatorioTabelaPreco.xlsx<br>
	 * CargaRelatorios/relatorios/RelatorioTabelaPreco.xlsx<br> 
	 * 
	 * @param pattern Padrão de nome de arquivo que será utilizado para definir a URL.
	 * @param outputWriter Classe que será utilizada para escrever o arquivo na resposta.
	 * @param isDownload Informa se o arquivo deve ser baixado na máquina do cliente ou aberto diretamente no navegador.
	 * @return URL a partir da qual o arquivo poderá ser acessado.
	 */
	public String defineStaticOutput(String pattern, IPeOutputWriter outputWriter, boolean isDownload) {
		// The pattern is registered through the static PeOutputWriterManager call, not on this
		// session. Example: with server URL S, pattern "Rel/a.xlsx" and download true, the result
		// is S + "/esus/download/Rel/a.xlsx".
		if (pattern == null) {
			throw new RuntimeException("The parameter 'pattern' cannot be null.");
		}
		if (outputWriter == null) {
			throw new RuntimeException("The parameter 'outputWriter' cannot be null.");
		}
		PeOutputWriterManager.scheduleStaticOutput(pattern, outputWriter);
		String url = getServerURL();
		url += isDownload ? "/esus/download/" : "/esus/writer/";
		url += pattern;
		return url;
	}
	
	public String getServerURL() {
		if(requestContext != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(requestContext.getScheme()).append("://").append(requestContext.getServerName());
			if(requestContext.getServerPort() != 0) {
				sb.append(":").append(requestContext.getServerPort());			
			}
			sb.append(requestContext.getContextPath());
			return sb.toString();
		}
		return null;
	}

	/**
	 * Define um arquivo estático que será escrito na resposta através da classe IPeOutputWriter informada.  
	 */
	public String defineStaticOutput(String pattern, Class<?> outputWriter, boolean isDownload) {
		// The class must implement IPeOutputWriter and have a public no-arg constructor. Any
		// creation failure becomes a RuntimeException that keeps only the message.
		if (!IPeOutputWriter.class.isAssignableFrom(outputWriter)) {
			throw new RuntimeException("The class outputWriter must implement the IPeOutputWriter interface.");
		}
		IPeOutputWriter instanceOutputWriter;
		try {
			Constructor<?> constructor = outputWriter.getConstructor();
			instanceOutputWriter = (IPeOutputWriter) constructor.newInstance();
		} catch (Exception ex) {
			throw new RuntimeException("Error when create instance of the outputWriter:" + ex.getMessage());
		}
		return defineStaticOutput(pattern, instanceOutputWriter, isDownload);
	}

	/**
	 * Define um arquivo estático que será escrito na resposta através da classe IPeOutputWriter informada.  
	 */
	public String defineStaticOutput(String pattern, String outputWriter, boolean isDownload) {
		Class<?> classOutputWriter;
		try {
			// Used by the constructor for configured static outputs, where a missing class is
			// logged instead of thrown.
			classOutputWriter = Class.forName(outputWriter, true, ctxClassLoader);
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException("The class '" + outputWriter + "' was not found.");
		}
		return defineStaticOutput(pattern, classOutputWriter, isDownload);
	}

	/** Fecha todos os formulários, exceto o principal */	
	public void closeAllForms() {
		closeAllForms(true);
	}
	
	/**
	 * A form counts as main when its class name equals the configured main form's class, so any
	 * created form of that class is kept. When not forced, an IPeCloseableForm closes only if
	 * canClose agrees, and other forms always close. Forms are gathered first and destroyed after
	 * the loop, so the DESTROYED listeners that remove entries from createdForms never run during
	 * iteration.
	 */
	public void closeAllForms(boolean force) {
		List<PeComponent> toDestroy = new ArrayList<PeComponent>();
		for (Iterator<WeakObject<PeComponent>> it = createdForms.values().iterator(); it.hasNext();) {
			WeakObject<PeComponent> widgetReference = it.next();
			PeComponent formToClose = widgetReference.get();
			if (formToClose == null) {
				it.remove();
			} else {
				boolean isMainForm = config.getMainForm() != null && formToClose.getClass().getName().equals(config.getMainForm().getClassName());
				if (!force && !isMainForm  && formToClose instanceof IPeCloseableForm) {
					IPeCloseableForm closeableForm = (IPeCloseableForm) formToClose;
					if (closeableForm.canClose()) {
						toDestroy.add(formToClose);						
					}
				} else if (!force && !isMainForm  && !(formToClose instanceof IPeCloseableForm)) {
					toDestroy.add(formToClose);				
				}
				if (force && !isMainForm  ) {
					toDestroy.add(formToClose);	
				}
			}
		} 
		
		for (PeComponent widgetToDestroy : toDestroy) {
			if (widgetToDestroy != null) {
				widgetToDestroy.destroy();
			}
		}
		
	}


	/**
	 * Removes only plain files at the top level. After a failure it goes on with the remaining
	 * files and then throws the last IOException.
	 */
	private static void deleteFilesInDirectory(final File directory) throws IOException {
		if (!directory.exists()) {
			throw new IllegalArgumentException(directory + " does not exist");
		}

		if (!directory.isDirectory()) {
			throw new IllegalArgumentException(directory + " is not a directory");
		}

		final File[] files = directory.listFiles();
		if (files == null) { // null if security restricted
			throw new IOException("Failed to list contents of " + directory);
		}

		IOException exception = null;
		for (int i = 0; i < files.length; i++) {
			final File file = files[i];
			try {
				// Presence is checked before delete, so a file that vanished meanwhile is reported
				// apart from one that could not be deleted.
				boolean filePresent = file.exists();
				if (!file.isDirectory() && !file.delete()) {
					if (!filePresent) {
						throw new FileNotFoundException("File does not exist: " + file);
					}
					throw new IOException("Unable to delete file: " + file);
				}
			} catch (final IOException ioe) {
				exception = ioe;
			}
		}

		if (null != exception) {
			throw exception;
		}
	}
	
	/**
	 * True while any window opened through openModal has not been destroyed.
	 */
	public boolean hasWindowsReference() {
		return windowsReference.size() > 0;
	}

	/**
	 * These commands go to the browser as pushes addressed to ID in the current response.
	 */
	public void waitForRestart() {
		response.push(ID, "waitForRestart");
	}

	public void setBrasilBarVisible(boolean visible) {
		response.push(ID, "setBrasilBarVisible", visible);
	}

	public void showConfirmNavigationDialog() {
		response.push(ID, "showConfirmNavigation");
	}

	public void sendNavigationConfirmation() {
		response.push(ID, "sendNavigationConfirmation");
	}

	/**
	 * After destroy this is the FakeResponse, not the response the session served requests with.
	 */
	public Response getResponse() {
		return response;
	}

	public void forcePecGo(String url) {
		response.push(ID, "forcePecGo", url);
	}

	public void openBrowserTab(String url) {
		response.push(ID, "openBrowserTab", url);
	}

	public void showPecNotification(String type, String message, Integer timeout) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("message", message);
		// The timeout key is added even when its value is null.
		params.put("timeout", timeout);
		response.push(ID, "showPecNotification", params);
	}

}
