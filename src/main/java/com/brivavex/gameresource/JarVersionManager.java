/*
 * Tracks the MIDlet descriptor (.jad) files in a directory and tells a client, given its package
 * tag, device string and version, whether and where to download an update. reload parses every
 * .jad into a JAD, keeps the highest version for each name and handset pair, and swaps the result
 * into jadList. A background thread started by init runs reload again when a .jad appears or gets
 * newer. readHandsetInfoFile fills handsetInfo, an ordered list that maps device substrings to a
 * package tag, and can set CLIENT_VERSION; loadXmlFile builds the brand map slist. isNeedUpdate
 * uses these with compareVersion to pick a URL, and getInstance returns null until init completes.
 */
package com.brivavex.gameresource;

import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.text.StringUtil;
import com.brivavex.tools.text.XmlUtil;
import com.brivavex.tools.watchdog.ConfigFileChangedAdapter;
import com.brivavex.tools.watchdog.ConfigFileChangedListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JarVersionManager implements ConfigFileChangedListener {

	static Logger logger = Logger.getLogger("com.brivavex.gameresource.JarVersionManager");
	
	/**
	 * Set only at the end of init, so getInstance returns null until init has finished.
	 */
	public static JarVersionManager self = null;
	
	/**
	 * Read by readHandsetInfoFile and watched for changes; fileChanged reloads it only when its
	 * path ends with handsetInfo.xml.
	 */
	public File handsetInfoFile; // 机型对应包名的配置文件

	/**
	 * Parsed by loadXmlFile; fileChanged reloads it only when its path ends with brand.xml.
	 */
	private File filexmlConfig;// brand.xml
	
	public static JarVersionManager getInstance()
	{
		return self;
	}
	
	/**
	 * One entry from the handset file: a package tag 包标识 and the device substrings 机型标识 that
	 * select it.
	 */
	public static class JarMaping
	{
		public String [] 机型标识 = new String[0];  //从手机请求上获取
		public String 包标识 = ""; //对应的Jar包特征
		public String comments = ""; //备注
		
		public JarMaping(String [] plat, String handset)
		{
			this.机型标识 = plat;
			this.包标识 = handset;
		}

		/**
		 * True when any entry of 机型标识 occurs in the device string, ignoring case; an empty entry
		 * matches every string, since "" is found at index 0 of "nokia6300".
		 */
		boolean isBestForPhone(String 机型特征串)
		{
			for(int i=0;i<this.机型标识.length;i++)
			{
				if(机型特征串.toLowerCase().indexOf(this.机型标识[i].toLowerCase())>=0) return true;
			}
			return false;
		}
	}
	
	/**
	 * Order matters: getBestHandset returns the first mapping that matches, so earlier entries in
	 * the handset file win. readHandsetInfoFile replaces the whole vector.
	 */
	public Vector<JarMaping> handsetInfo = new Vector<JarMaping> ();
	/*当前java客户端的版本，所有跟jar服务器在线用户相关的升级都涉及*/
	public String CLIENT_VERSION = "2.02";
	/**
	 * 放置在jarserver上的jad文件，已经每个jad文件对应的name，version，handset标识
	 */
	public static class JAD
	{
		/**
		 * The descriptor file this entry was read from; isNeedUpdate uses its name as the path
		 * part of the download URL.
		 */
		public File file;
		/**
		 * Timestamp taken at load time; checkJadFiles compares it with the file's current
		 * timestamp to spot a rewritten descriptor.
		 */
		public long lastModified;
		public String name = "";
		public String midLet = "";
		/**
		 * These defaults apply when a descriptor lacks MIDlet-Version or HANDSET, so a JAD without
		 * HANDSET is found under the "default" tag.
		 */
		public String version = "0.0";
		public String handset = "default";
		public int size = 0;
		public String jarURL = "";
		
		/**
		 * Name plus handset identify a JAD; addOneJad uses this to collapse several files for the
		 * same pair into one entry.
		 */
		boolean isSameJad(JAD j)
		{
			return this.name.equals(j.name) && this.handset.equals(j.handset);
		}
		
		
	}
	
    private String hotbrand = "";
    private String jarhead = "";
    /**
     * Brand name to its entries. loadXmlFile rebuilds it and replaces it in one assignment.
     */
    private Map<String, ArrayList<Jaro>> slist = new HashMap<String, ArrayList<Jaro>>();
	
	/**
	 * volatile so request threads see the list that reload swaps in; reload and deleteAll never
	 * modify a list after assigning it, they only replace it.
	 */
	public volatile ArrayList<JAD> jadList = new ArrayList<JAD>();
	
	public File fileDir;
	/**
	 * Names are appended with no separator, so the prefix must end with a slash: a prefix ending
	 * in /jar/ plus game.jad gives .../jar/game.jad.
	 */
	public String httpPrefix;
	
	/**
	 * Order matters: the JAD list and brand map load first, then the watcher thread starts, then
	 * the file listeners are registered, then the handset mappings are read, and only then is self
	 * published. An exception from reload aborts init before any thread starts.
	 */
	public void init() throws Exception
	{
		this.reload(fileDir);
		this.loadXmlFile(this.filexmlConfig);
		long old = System.currentTimeMillis();
		// Loops forever and checks once a minute; an exception is logged and the loop goes on.
		Thread t = new Thread(new Runnable(){
			public void run()
			{
				while(true)
				{
					try {
						Thread.sleep(1000 * 60);
						checkJadFiles();
					} catch (Exception e) {
						e.printStackTrace();
						logger.warn("[每分钟监控JAR目录失败][" + e.getMessage() + "]");
					}
				}
			}
		}, "Check-JadFile-Thread");
		t.start();
		logger.info(this.getClass().getName()+"init success [" +( System.currentTimeMillis() - old)+ "]");
		ConfigFileChangedAdapter.getInstance().addListener(handsetInfoFile, this);
		ConfigFileChangedAdapter.getInstance().addListener(this.filexmlConfig, this);
		readHandsetInfoFile(handsetInfoFile);
		self = this;
	}
	
	/**
	 * Maps a device string to a package tag through the first matching handset mapping. With no
	 * match it returns oldhandset, so a client on an unknown device keeps its own tag.
	 */
	private String getBestHandset(String platform,String oldhandset)
	{
		JarMaping[] jm = handsetInfo.toArray(new JarMaping[0]);
		String low = platform.toLowerCase();
		for(int i = 0 ;i<jm.length;i++)
		{
			if(jm[i].isBestForPhone(low)) return jm[i].包标识;
		}
		logger.warn("[检查jad][找不到预定义的客户端] [" + platform + "] [" + oldhandset + "]");
		return oldhandset;
	}
	
	/**
	 * Returns the last JAD with this handset tag, or null; isNeedUpdate takes the first match
	 * instead, which differs only when two names share a tag.
	 */
	public JAD getJADBy包标识(String 包标识){
		JAD jj = null;
		for(JAD jad : this.jadList)
		{
			if( jad.handset.equals(包标识))
			{
				jj = jad;
			}
		}
		return jj;
	}

	/**
	 * True only for tags starting with WDJ, W1J, YDJ or Y1J whose version is below CLIENT_VERSION.
	 * With CLIENT_VERSION 2.02, tag WDJ01 at 2.01 gives true and at 2.02 gives false.
	 */
	private boolean isJarClientNeedUpdate(String 客户端包标识, String version) {
		String[] jarclient = { "WDJ", "W1J", "YDJ", "Y1J" };
		boolean isJarClient = false;
		for (String s : jarclient) {
			if (客户端包标识.startsWith(s)) {
				isJarClient = true;
				break;
			}
		}
		if (isJarClient) {
			int b = compareVersion(version, CLIENT_VERSION);
			if (b < 0) {
				return true;

			}

		}
		return false;
	}
	
	
	/**
	 * Returns an empty array when no update is due, or a one-element array holding the URL to
	 * fetch. Android clients get the apk. Other clients are mapped to a package tag and get the
	 * matching JAD when it is newer than their version. A prefixed jar client below CLIENT_VERSION
	 * that has no newer JAD is sent to the fixed download page.
	 */
	public String [] isNeedUpdate(String clientId,String name,String 客户端包标识,String 客户端机型特征串,String version,String channel)
    {
		String httpJar = httpPrefix;
		
		//九游渠道单独分发
		if(channel!=null&&channel.startsWith("U9YFC"))
		{
			// Channels starting with U9YFC are served from a JIUYOU/ subdirectory of httpPrefix.
			httpJar = httpPrefix+"JIUYOU/";
		}
    	// r > 0 means CLIENT_VERSION is newer than the client; 2.02 against 2.01 gives 1.
    	int r = compareVersion(CLIENT_VERSION, version);
   
        // The android test is case-sensitive and skips the JAD lookup; the apk is offered whenever
        // CLIENT_VERSION is newer.
        if(客户端包标识.indexOf("android")>=0) 
        {
            if(r > 0) 
    		{
            	String s = httpJar+"qlol.apk"+"?t=" +StringUtil.randomIntegerString(5);
            	if(logger.isInfoEnabled()) logger.info("[检查版本] [需要更新] [" + "" + "] [" + clientId + "] [" + name + "] [android][" + 客户端机型特征串 + "] " + " [" + version + "][" + s+ "][" +channel+  "]");
      	        return new String []{s};	
    		}
    		else return new String []{};
        }
    		
		// The device string takes priority over the client's own tag, which is used only when no
		// mapping matches.
		String 包标识 = getBestHandset(客户端机型特征串,客户端包标识);
    	JAD jj = null;
    	for(JAD jad : this.jadList)
    	{
    		if( jad.handset.equals(包标识)) 
    		{
    			jj = jad;
    	        break;
    		}
    	}
    	// No JAD for the tag: a prefixed jar client below CLIENT_VERSION gets the download page,
    	// any other client behind CLIENT_VERSION retries with the tag mapped from "default", and
    	// an up-to-date client gets nothing.
    	if(jj == null)
    	{
    		if(isJarClientNeedUpdate(客户端包标识, version)) {
    			logger.warn("[检查版本] [用户版本低，必须更新,但没有对应的JAD，也没有默认的,让用户去官网下载] ["
    					+ clientId + "] [" + name + "] [" + 客户端包标识 + "] ["
    					+ 客户端机型特征串 + "] [" + version + "] [" + 包标识 + "]"+ "["+ channel+ "]");
    			return new String[] { "http://www.download.example/wap/main/dowmload/wapjar.jsp" };
    		}	
    		else if(r > 0)
    		{
    			// Yields the tag of the first mapping that has a device substring found in
    			// "default", or else "default" itself.
    			包标识 = getBestHandset("default","default");
    			for(JAD jad : this.jadList)
            	{
            		if( jad.handset.equals(包标识)) 
            		{
            			jj = jad;
            	        break;
            		}
            	}
    			if(jj == null){
    				logger.warn("[检查版本] [用户版本低，必须更新,但没有对应的JAD，也没有默认的,让用户去官网下载] ["
        					+ clientId + "] [" + name + "] [" + 客户端包标识 + "] ["
        					+ 客户端机型特征串 + "] [" + version + "] [" + 包标识 + "]"+ "["+ channel+ "]");
    				return new String[] { "http://www.download.example/wap/main/dowmload/wapjar.jsp" }; 
    			}
    		}
    		else
    		{
    			logger.warn("[检查版本] [没有对应的JAD，并且用户版本已经最新] [" + clientId + "] [" + name + "] [" + 客户端包标识 + "] [" + 客户端机型特征串 + "] [" + version + "] [" + 包标识 + "]"+ "["+ channel+ "]");
    			return new String []{};
    		}
    		
    	}
    			
    	 // From here the chosen JAD's version, not CLIENT_VERSION, is compared with the client's
    	 // version.
    	 r = compareVersion(jj.version, version);
    	String jadpath = jj.file.getName();
    	// The JAD is not newer, yet the client is a prefixed jar below CLIENT_VERSION, so it
    	// cannot be updated from this directory.
    	if(r <= 0 && isJarClientNeedUpdate(客户端包标识, version)) {
    		logger.warn("[检查版本] [用户版本低，必须更新,但没有对应的JAD，也没有默认的,让用户去官网下载] ["
					+ clientId + "] [" + name + "] [" + 客户端包标识 + "] ["
					+ 客户端机型特征串 + "] [" + version + "] [" + 包标识 + "]"+ "["+ channel+ "]");
			return new String[] { "http://www.download.example/wap/main/dowmload/wapjar.jsp" };
    	}
    	if(r > 0)
		{
			// The URL uses the JAD's file name under httpJar, not its MIDlet-Jar-URL value.
			String s = httpJar+jadpath+"?t=" +StringUtil.randomIntegerString(5);
			if(logger.isInfoEnabled()) logger.info("[检查版本] [需要更新] [" + jj.version + "] [" + clientId + "] [" + name + "] [" + 包标识 + "][" + 客户端机型特征串 + "] " + " [" + version + "][" + s+ "][" +channel+  "]");
	        return new String []{s};
		}
		else return new String []{};
    }
	
    /**
     * Reads a three-level tree into a fresh map: brand children of the root, entries under each
     * brand, and named children under each entry. slist is replaced only after the whole file
     * parses. hotbrand and jarhead are set before the loop, so a failure midway can update them
     * while slist keeps its old contents. Errors are logged, not thrown.
     */
    public void loadXmlFile(File file){
    	try{
    		long old = System.currentTimeMillis();
    		Map<String, ArrayList<Jaro>> sslist = new HashMap<String, ArrayList<Jaro>>();
    		DefaultConfigurationBuilder factory =new DefaultConfigurationBuilder();
    		Configuration rootConf = factory.buildFromFile(file);

    		Configuration[] bsConf = rootConf.getChildren();

    		hotbrand = rootConf.getAttribute("hotbrand");
            jarhead = rootConf.getAttribute("head");

    		for(int i=0; i<bsConf.length; i++){

    			Configuration brandConf = bsConf[i];

    			String brandName = brandConf.getAttribute("name", "");

    			Configuration[] pConf = brandConf.getChildren();

    			ArrayList<Jaro> js = new ArrayList<Jaro>();

    			for(int j=0; j<pConf.length; j++){

    				Configuration phoneConf = pConf[j];

    				Jaro jo = new Jaro();

    				jo.setHead(jarhead);

    				jo.setName(phoneConf.getAttribute("name", ""));

    				jo.setMemo(phoneConf.getAttribute("memo", ""));

    				jo.setBrand(brandName);

    				jo.setTail(phoneConf.getAttribute("tail", ""));

    				Configuration[] jnamesConf = phoneConf.getChildren();

    				List<Jar> jnames = new ArrayList<Jar>();

    				for(int k=0; k<jnamesConf.length; k++){

    					Configuration jnameConf = jnamesConf[k];

    					Jar jname = new Jar();

    					jname.setComment(jnameConf.getAttribute("comment", ""));

    					jname.setName(jnameConf.getAttribute("name", ""));

    					jnames.add(jname);
    				}

    				jo.setJnames(jnames);

    				js.add(jo);
    			}

    			// A repeated brand name replaces the earlier brand's list.
    			sslist.put(brandName, js);
    		}
    		this.slist = sslist;
    		
    		logger.info("[读取brand信息] [成功] [数量："+this.slist.size()+"] [耗时："+(System.currentTimeMillis()-old)+"] ");
    	}catch(Exception e){
            e.printStackTrace();
            logger.error("[读取brand信息] [失败] [发生错误："+e+"]",e);
    	}
    }
    
	/**
	 * Starts a full reload when any .jad in fileDir is unknown by file name or carries a newer
	 * timestamp than at load time. A file that was only removed does not set b. Reload errors are
	 * logged and the old list stays.
	 */
	protected void checkJadFiles() {
		File[] jadFiles = this.fileDir.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				if (pathname.isFile() && pathname.getName().toLowerCase().endsWith(".jad")) {
					return true;
				}
				return false;
			}
		});
		
		boolean b = false;
		for (int i = 0; jadFiles != null && i < jadFiles.length; i++) {
			JAD jj = null;
			for(JAD jad : this.jadList)
			{
				if( jad.file.getName().equals(jadFiles[i].getName())) jj = jad;
			}
			if(jj == null) b = true;
			else if(jj.lastModified < jadFiles[i].lastModified()) b = true;
		}
		
		if(b)
		{
			try {
				this.reload(fileDir);
			} catch (Exception e) {
				e.printStackTrace(System.out);
				logger.warn("[重新更新JAR文件列表失败][" + e.getMessage() + "]");
			}
		}
	}
	
	/**
	 * Keeps one JAD per name and handset pair. A newer version replaces the held entry in place;
	 * an equal or older one is dropped, so on a tie the file read first wins, and listFiles
	 * guarantees no order.
	 */
	private void addOneJad(ArrayList<JAD> list, JAD j)
	{
		JAD jj = null;
		for(JAD jad : list)
		{
			if( jad.isSameJad(j)) jj = jad;
		}
		
		if(jj == null) list.add(j);
		else
		{
			//判断版本
			int r = compareVersion(jj.version, j.version);
			if( r < 0)
			{
				//以更高版本为准
				int k = list.indexOf(jj);
				list.set(k, j);
			}
		}
	}
	
    /**
     * Compares dot-separated segments from left to right as integers and returns -1, 0 or 1; null
     * sorts below any string. 1.10 vs 1.9 gives 1, and 1.0 vs 1 gives 1 because the leftover "0"
     * meets an empty rest.
     */
    public static int compareVersion(String version1, String version2)
    {
    	String v1 = version1;
    	String v2 = version2;
    	
    	if(v1 == null && v2 == null) return 0;
    	if(v1 == null) return -1;
    	if(v2 == null) return 1;
    	
    	while(true)
    	{
    		v1 = v1.trim();
    		v2 = v2.trim();
    		
    		// Each round consumes one segment from each side, so the strings shrink until they
    		// match or one runs out, which ends the loop.
    		if( v1.equals(v2) ) return 0;
    		if(v1.length() == 0) return -1;
    		if(v2.length() == 0) return 1;
    		
    		String s1, s2;
    		
    		int k1 = v1.indexOf('.');
    		int k2 = v2.indexOf('.');
    		
    		if(k1 == -1) { s1 = v1; v1 = ""; }
    		else { s1 = v1.substring(0, k1).trim(); v1 = v1.substring(k1+1).trim(); }
    		if(k2 == -1) { s2 = v2; v2 = ""; }
    		else { s2 = v2.substring(0, k2).trim(); v2 = v2.substring(k2+1).trim(); }

    		if(s1.equals(s2))
    		{
    			continue;
    		}
    		
    		// An empty segment, as in 1..2, sorts below any non-empty one.
    		if(s1.length() == 0) return -1;
    		if(s2.length() == 0) return 1;
    		
    		// A non-numeric pair is logged and treated as equal. For 1.a vs 1.b, the second
    		// segments fail to parse, both rests are then empty, and 0 is returned.
    		try {
    			int x1 = Integer.parseInt(s1);
        		int x2 = Integer.parseInt(s2);
        		
        		if(x1 < x2) return -1;
        		if(x1 > x2) return 1;
			} catch (Exception e) {
				logger.warn("[版本比较出错] [解析" + s1 + "或者" + s2 + "出错] [" + version1 + "] [" + version2 + "]");
			}
    	}
    }	
	

    /**
     * A non-numeric MIDlet-Jar-Size, or a read error, throws before jadList is replaced, so the
     * previous list survives a failed reload.
     */
    public void reload(File dir) throws Exception
    {
    	File[] jadFiles = dir.listFiles(new FileFilter(){

			public boolean accept(File pathname) {
				if (pathname.isFile() && pathname.getName().toLowerCase().endsWith(".jad")) {
					return true;
				}
				return false;
			}});
    	
    	ArrayList<JAD> al = new ArrayList<JAD>();
		for (int i = 0; jadFiles != null && i < jadFiles.length; i++)
		{
    		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(jadFiles[i]), "UTF-8"));
    		String s = null;
    		JAD jad = new JAD();
    		jad.file = jadFiles[i];
    		jad.lastModified = jad.file.lastModified();
    		try
    		{
    			while( (s = reader.readLine()) != null)
    			{
    				if(s.trim().length() == 0) continue;
    				// Splits at the first colon only, so a value such as a URL that contains
    				// colons stays whole.
    				int k = s.indexOf(":");
    				if(k == -1) continue;
    				String key = s.substring(0, k).trim();
    				String value = s.substring(k+1).trim();
    				if(key.equals("MIDlet-Name"))
    				{
    					jad.name = value;
    				}
    				else if(key.equals("MIDlet-Version"))
    				{
    					jad.version = value;
    				}
    				else if(key.equals("MIDlet-1"))
    				{
    					jad.midLet = value;
    				}
    				else if(key.equals("MIDlet-Jar-URL"))
    				{
    					jad.jarURL = value;
    				}
    				else if(key.equals("MIDlet-Jar-Size"))
    				{
    					jad.size = Integer.parseInt(value);
    				}
    				else if(key.equals("HANDSET"))
    				{
    					jad.handset = value;
    				}
    			}
    		}
    		finally
    		{
    			reader.close();
    		}
    		
    		al.add(jad);
    	}
		
		// The new list is filled aside and then swapped in, so a request thread never sees it
		// half filled.
		ArrayList<JAD> list = new ArrayList<JAD>();
		for(JAD jad : al)
		{
			this.addOneJad(list, jad);
		}
		this.jadList = list;
		
		if(logger.isInfoEnabled())
		{
			logger.info("重新加载所有的JAD文件" +  dir.getAbsolutePath());
			logger.info("重新加载所有的JAD文件，一共" + jadList.size() + "个");
			for(JAD jad : this.jadList)
			{
				logger.info(jad.file.getName() + ": name=" + jad.name +"，handset=" + jad.handset +"，version=" + jad.version + "，size=" + jad.size + "，jar=" + jad.jarURL);
			}
		}
    }
    
    /**
     * Deletes every entry of fileDir, not only descriptors, and empties jadList; failures are
     * logged. File.delete does not remove a subdirectory that is not empty.
     */
    public void deleteAll(){
    	try{
    		File[] fs = this.fileDir.listFiles();
    		if(fs!=null){
    			for(File f:fs){
    				f.delete();
    			}
    		}
    		this.jadList=new ArrayList<JAD>(); 
    		logger.info("delete  all jar  success ");
    	}catch(Exception e){
    		e.printStackTrace();
    		logger.info("delete all jar  fail ");
    	}
    }
    /**
     * For each file whose name minus its last four characters (game.jad gives game) occurs inside
     * a requested name ds, deletes ds.jad and ds.jar. So ds game_v2 with file game.jar deletes
     * game_v2.jad and game_v2.jar. jadList is left as is.
     */
    public void delete(String[] deletestr){
    	try{
    		File[] fs = this.fileDir.listFiles();
    		if(fs!=null){
    			for(File f:fs){
    				String fname=f.getName();
    				for(String ds:deletestr){
       				 if(fname.length()>4&&ds.contains(fname.substring(0, fname.length()-4))){
       					 new File(this.fileDir, ds+".jad").delete();
       					new File(this.fileDir, ds+".jar").delete();
       				 }
       		   }
    			}
    		}
    		logger.info("delete jar  success ");
    	}catch(Exception e){
    		e.printStackTrace();
    		logger.info("delete jar  fail "+e.getMessage());
    	}
    }
	public File getFileDir() {
		return fileDir;
	}

	public void setFileDir(File fileDir) {
		this.fileDir = fileDir;
	}

	public String getHttpPrefix() {
		return httpPrefix;
	}

	public void setHttpPrefix(String httpPrefix) {
		this.httpPrefix = httpPrefix;
	}

	public File getHandsetInfoFile() {
		return handsetInfoFile;
	}

	public void setHandsetInfoFile(File handsetInfoFile) {
		this.handsetInfoFile = handsetInfoFile;
	}
	
	/**
	 * Builds a new mapping list from info elements. Each element's jar attribute names the tag,
	 * and the handset attributes of its device children are the substrings; an info with an empty
	 * jar or no device is skipped. The root ver attribute, if present, replaces CLIENT_VERSION at
	 * once, so it changes even if a later step throws. handsetInfo is replaced only after the
	 * whole file is read.
	 */
	private void readHandsetInfoFile(File file) {
		FileInputStream fis = null;
		try {
			long t = System.currentTimeMillis();
			Vector<JarMaping> tmp = new Vector<JarMaping>(200);
			fis = new FileInputStream(file);

			Document doc = XmlUtil.load(fis);
			Element root = doc.getDocumentElement();//根元素
			
			// 客户端版本号
			String ver = XmlUtil.getAttributeAsString(root, "ver", null);
			if(ver != null) { 
				CLIENT_VERSION = ver; 
				logger.warn("[读取机型信息] [客户端版本成功] [" + ver + "] ");
			}
			else {
				logger.warn("[读取机型信息] [客户端版本失败，版本号] [" + this.CLIENT_VERSION+ "] ");
			}
			
			Element [] infos = XmlUtil.getChildrenByName(root, "info");
			for(int i=0;i<infos.length;i++) {
				String handset = XmlUtil.getAttributeAsString(infos[i], "jar", "", null);
				String s = XmlUtil.getAttributeAsString(infos[i], "comments", "", null);
				
				Element [] device = XmlUtil.getChildrenByName(infos[i], "device");
				if(device.length > 0 && handset.length() > 0) {  
					String[] plat = new String [device.length];
					for(int j=0;j<device.length;j++){
						plat[j] = XmlUtil.getAttributeAsString(device[j], "handset", "", null);						
					}
					JarMaping jm = new JarMaping(plat,handset);
					jm.comments = s ;
					tmp.add(jm);
				}
				
			}
			
			if(logger.isInfoEnabled()) logger.info("[读取机型信息] [成功] [数量："+tmp.size()+"] [耗时："+(System.currentTimeMillis()-t)+"] ");
			
			this.handsetInfo = tmp;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("[读取机型信息] [失败] [发生错误："+e+"]",e);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Picks the loader by path suffix, handsetInfo.xml or brand.xml; any other file is ignored.
	 */
	public void fileChanged(File file) {
		if (file.getAbsolutePath().endsWith("handsetInfo.xml")) {
			this.readHandsetInfoFile(file);
			if (logger.isInfoEnabled()) {
				logger.info("[读取机型信息] [自动更新]");
			}
		}else if (file.getAbsolutePath().endsWith("brand.xml")){
			this.loadXmlFile(file);
			if (logger.isInfoEnabled()) {
				logger.info("[读取brand信息] [自动更新]");
			}

		}
	}

	public File getFilexmlConfig() {
		return filexmlConfig;
	}

	public void setFilexmlConfig(File filexmlConfig) {
		this.filexmlConfig = filexmlConfig;
	}

	public Vector<JarMaping> getHandsetInfo() {
		return handsetInfo;
	}

	public void setHandsetInfo(Vector<JarMaping> handsetInfo) {
		this.handsetInfo = handsetInfo;
	}

	public ArrayList<JAD> getJadList() {
		return jadList;
	}

	public void setJadList(ArrayList<JAD> jadList) {
		this.jadList = jadList;
	}

	public String getHotbrand() {
		return hotbrand;
	}

	public void setHotbrand(String hotbrand) {
		this.hotbrand = hotbrand;
	}

	public String getJarhead() {
		return jarhead;
	}

	public void setJarhead(String jarhead) {
		this.jarhead = jarhead;
	}

	public Map<String, ArrayList<Jaro>> getSlist() {
		return slist;
	}

	public void setSlist(Map<String, ArrayList<Jaro>> slist) {
		this.slist = slist;
	}

	public String getCLIENT_VERSION() {
		return CLIENT_VERSION;
	}

	public void setCLIENT_VERSION(String client_version) {
		CLIENT_VERSION = client_version;
	}
	
}
