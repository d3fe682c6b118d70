/*
 * Keeps every game resource type in memory and mirrors changes into database tables through a
 * pooled JDBC connection. Startup fills the caches in one of two ways: from the tables through
 * loadFromDataBasea, or from a snapshot file in the toBytes format, which is then watched and
 * reloaded when it changes. Each scripted resource type lives in a pair of maps, one by id and one
 * by name or by project--name, and both maps hold the same objects. Pictures live in four maps per
 * type byte: by id, by md5, from id to file paths, and from file path to id. Update methods change
 * the cached object first and then write the matching row through the generic select, insert and
 * update helpers. Clients get deltas chosen by comparing their version with the stored versions in
 * isNeedUpdate, isNeedFullUpdate and updateResourceToCurrentVersion.
 */
package com.brivavex.gameresource;

import com.brivavex.tools.dbpool.ConnectionPool;
import com.brivavex.tools.watchdog.ConfigFileChangedAdapter;
import com.brivavex.tools.watchdog.ConfigFileChangedListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * No method here synchronizes on the cache maps, so callers that share one instance between
 * threads, including the file-change listener set up in init, have to coordinate access
 * themselves.
 */
public class DefaultDatabaseManager implements DatabaseManager {

	/**
	 * Created lazily by initPool and reused after that. close, getConnection and every database
	 * helper use it without a null check, so initPool must have run before any of them.
	 */
	private ConnectionPool pool = null;
	
	/**
	 * Releases every pooled connection. The field keeps its value, so a later initPool still sees
	 * a non-null pool and does not build a new one.
	 */
	public void close()
	{
		pool.removeAllConnections();
	}
	
	/**
	 * Builds the pool once; later calls do nothing while pool is non-null. The URL comes from the
	 * system property resource.db.url, falling back to Constants.DATABASE_URL. The driver class
	 * comes from resource.db.driver, with the Oracle JDBC driver class as the default, and is
	 * instantiated by reflection from its name. A missing class or a failed instantiation leaves
	 * pool null and propagates to the caller.
	 */
	public void initPool() throws Exception
	{
		if(pool == null)
		{
			String url = System.getProperty("resource.db.url", Constants.DATABASE_URL);
			Class myClass = Class.forName(System.getProperty("resource.db.driver", "oracle.jdbc.driver.OracleDriver"));
			// Class.newInstance needs a public no-argument constructor on the driver class; any
			// exception it raises reaches the caller of initPool.
			Driver driver = (Driver)myClass.newInstance();
			String username = "res2";
			String password = "CHANGE_ME";
			// cons_num is the connection count handed to ConnectionPool; every helper below
			// borrows one connection per call and closes it in a finally block.
			int cons_num = 16;
			pool = new ConnectionPool(driver,"",url,username,password,cons_num,30,30);
		}
	}
	
	
	/**
	 * Snapshot file that init reads when loadFromDatabase is false. It must be set through
	 * setDataFile before init in that mode, because loadFromFile opens it directly and init
	 * registers it with the file watcher.
	 */
	File dataFile;
	/**
	 * Chooses the startup source for init: true, the default, reads the database tables, and false
	 * reads dataFile and watches it for changes.
	 */
	boolean loadFromDatabase = true;
	
	public boolean isLoadFromDatabase() {
		return loadFromDatabase;
	}

	public void setLoadFromDatabase(boolean loadFromDatabase) {
		this.loadFromDatabase = loadFromDatabase;
	}

	public void setDataFile(File f)
	{
		dataFile = f;
	}
	
	/**
	 * Fills the caches from the chosen source. In file mode the listener registered with
	 * ConfigFileChangedAdapter calls loadFromFile again with the changed file each time the
	 * adapter reports a change, so the snapshot on disk can be replaced while the process runs.
	 */
	public void init() throws Exception
	{
		if(loadFromDatabase) loadFromDataBasea();
		else
		{
			loadFromFile(dataFile);
			ConfigFileChangedAdapter adapter = ConfigFileChangedAdapter.getInstance();
			adapter.addListener(dataFile, new ConfigFileChangedListener(){
				public void fileChanged(File file) 
				{
					//文件被修改了
					try {
						// Reload errors are printed and swallowed, so no exception leaves the
						// listener callback. Entries that fromBytes had already put into the maps
						// before the failure keep their new contents.
						loadFromFile(file);
					}catch(Exception e)
					{
						System.out.println("加载资源文件出错：");
						e.printStackTrace(System.out);
					}
				}
			});
		}
	}
	
	/**
	 * Reads the whole file into one array whose size is File.length cast to int, then decodes it
	 * with fromBytes. The bytes are expected in the layout written by toBytes: section count,
	 * sections, then the serialized path maps.
	 */
	public void loadFromFile(File file) throws Exception
	{
		FileInputStream input = new FileInputStream(file);
		int len = (int)file.length();
		byte[] bytes = new byte[len];
		input.read(bytes);
		input.close();
		fromBytes(bytes);
	}
	
	//从数据库中加载数据
	public void loadFromDataBasea() throws Exception
	{
		// The pool must exist before the first query. loadDataFromDataBase returns each row as a
		// map keyed by the lower-cased column name, which is why the lookups below use keys such
		// as "id", "version" and "bindata".
		initPool();
		ArrayList<HashMap<String,Object>> al = null;
		//初始化所有的资源，并且将他们放入到内存中。
		
		//0、加载版本表
		al = loadDataFromDataBase("RES_VERSION","TYPE");
		// RES_VERSION is ordered by TYPE. Numeric columns arrive as Integer because
		// loadDataFromDataBase reads every column that is not a string, date or blob with getInt,
		// and a NULL there becomes 0. The type is narrowed to a byte for the versions key, so a
		// stored type of 300 would land under key 44.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer type = (Integer)map.get("type");
			Integer version = (Integer)map.get("version");
			
			versions.put(type.byteValue(),version.intValue());
		}
		System.out.println("【版本数据】"+"加载完毕，共加载"+versions.size()+"个版本数据：");
		
		//1、加载Mapping地图数据
		al = loadDataFromDataBase("RES_MAPPING","ID");
		// Rows come in ID order. If two rows share a name, the one with the higher id replaces the
		// earlier one in mappingDataMap2, while both remain in mappingDataMap. Both maps receive
		// the same object, so an in-place change made through either lookup is seen by the other.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			MappingData na = new MappingData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.data = data;
			mappingDataMap.put(na.id, na);
			mappingDataMap2.put(na.name, na);
		}
		System.out.println("【Mapping数据】"+"加载完毕，共加载"+mappingDataMap.size()+"个Mapping数据");
		
		//2、加载地表数据
		al = loadDataFromDataBase("RES_DIBIAO","ID");
		// Same pattern as the mapping table: one object per row, stored under its id and under its
		// name, with a later row winning on a repeated name.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			DoodadLandData na = new DoodadLandData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.data = data;
			doodadLandDataMap.put(na.id, na);
			doodadLandDataMap2.put(na.name, na);
		}
		System.out.println("【地表数据】"+"加载完毕，共加载"+doodadLandDataMap.size()+"个地表数据");
		
		//3、加载地物数据
		al = loadDataFromDataBase("RES_DIWU","ID");
		// Same pattern again for building data, filling doodadBuildingDataMap and
		// doodadBuildingDataMap2 with shared objects.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			DoodadBuildingData na = new DoodadBuildingData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.data = data;
			doodadBuildingDataMap.put(na.id, na);
			doodadBuildingDataMap2.put(na.name, na);
		}
		System.out.println("【地物数据】"+"加载完毕，共加载"+doodadBuildingDataMap.size()+"个地物数据");
		
		//4、加载动画数据
		al = loadDataFromDataBase("RES_ANIMATION","ID");
		// Normal animations follow the same id-and-name indexing; updateNormalAnimation later
		// looks them up by name.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			NormalAnimation na = new NormalAnimation();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.data = data;
			normalAnimationMap.put(na.id, na);
			normalAnimationMap2.put(na.name, na);
		}
		System.out.println("【动画数据】"+"加载完毕，共加载"+normalAnimationMap.size()+"个动画数据");
		
		//5、加载Avatar数据
		al = loadDataFromDataBase("RES_AVATAR","ID");
		// Avatar rows add a project column, and the name map key joins project and name with "--".
		// This is the key getAvatarAnimationByName builds: project "p1" and name "run" give
		// "p1--run".
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String project = (String)map.get("project");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			AvatarAnimation na = new AvatarAnimation();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.project = project;
			na.data = data;
			avatarAnimationMap.put(na.id, na);
			avatarAnimationMap2.put(na.project + "--" + na.name, na);
		}
		System.out.println("【Avatar数据】"+"加载完毕，共加载"+avatarAnimationMap.size()+"个Avatar数据");
		
		//6、加载部件数据
		al = loadDataFromDataBase("RES_PARTS","ID");
		// Parts use the same project--name key as avatars, so two parts with equal names in
		// different projects stay distinct.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String project = (String)map.get("project");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			PartData na = new PartData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.project = project;
			na.data = data;
			partDataMap.put(na.id, na);
			partDataMap2.put(na.project + "--" + na.name, na);
		}
		System.out.println("【部件数据】"+"加载完毕，共加载"+partDataMap.size()+"个部件数据");
		
		
		//7、加载低端部件数据
		al = loadDataFromDataBase("RES_LOW_PARTS","ID");
		// The low-end parts table fills its own pair of maps with the same PartData type. The
		// three part tables never share a map, so one id can exist in each without clashing.
		for(int i = 0; i < al.size(); i++)
		{
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String project = (String)map.get("project");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");
			
			PartData na = new PartData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.project = project;
			na.data = data;
			low_partDataMap.put(na.id, na);
			low_partDataMap2.put(na.project + "--" + na.name, na);
		}
		System.out.println("【低端部件数据表名】"+"加载完毕，共加载"+low_partDataMap.size()+"个部件数据");


		//8、加载中端部件数据
		al = loadDataFromDataBase("RES_MID_PARTS","ID");
		// Mid-range parts follow the same layout into mid_partDataMap and mid_partDataMap2.
		for(int i = 0; i < al.size(); i++) {
			HashMap<String,Object> map = al.get(i);
			Integer id = (Integer)map.get("id");
			Integer version = (Integer)map.get("version");
			String project = (String)map.get("project");
			String name = (String)map.get("name");
			byte[] data = (byte[])map.get("bindata");

			PartData na = new PartData();
			na.id = id.intValue();
			na.version = version.intValue();
			na.name = name;
			na.project = project;
			na.data = data;
			mid_partDataMap.put(na.id, na);
			mid_partDataMap2.put(na.project + "--" + na.name, na);
		}
		System.out.println("【中低端部件数据表名】"+"加载完毕，共加载"+mid_partDataMap.size()+"个部件数据");
		
		//加载图片资源
		byte[] rtypes = {
				Constants.RESOURCE_TYPE_AVATAR_PIC,
				Constants.RESOURCE_TYPE_ICON_PIC,
				Constants.RESOURCE_TYPE_DIWU_PIC,
				Constants.RESOURCE_TYPE_DIBIAO_PIC,
				Constants.RESOURCE_TYPE_SMALL_PIC,
				Constants.RESOURCE_TYPE_SMALL_ICON_PIC,
				Constants.RESOURCE_TYPE_LOW_PARTS_PIC,
				Constants.RESOURCE_TYPE_MID_PARTS_PIC,
				Constants.RESOURCE_TYPE_BIG_ICON_PIC,
			Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC,
			Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2,
				};
		// names, tables and tables2 run parallel to rtypes above: index k of each array describes
		// one picture type, its log label, its image table and its item table. Each array holds 11
		// entries, so a type must be added or moved in all four together.
		String[] names = {
				"Avatar图片",
				"图标图片",
				"地物图片",
				"地表图片",
				"小动画图片",
				"小版图标图片",
				"低端Avatar图片",
				"中低端Avatar图片",
				"大版图标图片",
			"普通动画怪物图片",
			"普通动画非怪物图片",
				};
		String[] tables = {"PIC_PARTS","PIC_ICON","PIC_DIWU","PIC_DIBIAO","PIC_SMALL","PIC_SMALL_ICON","PIC_LOW_PARTS","PIC_MID_PARTS","PIC_BIG_ICON",
				"PIC_SMALL_MONSTER","PIC_SMALL_MONSTER_2",};
		String[] tables2 = {"PIC_PARTS_ITEM","PIC_ICON_ITEM","PIC_DIWU_ITEM","PIC_DIBIAO_ITEM","PIC_SMALL_ITEM",
				"PIC_SMALL_ICON_ITEM","PIC_LOW_PARTS_ITEM","PIC_MID_PARTS_ITEM","PIC_BIG_ICON_ITEM", "PIC_SMALL_MONSTER_ITEM", "PIC_SMALL_MONSTER_2_ITEM"};
		
		// For each picture type the four per-type maps are created fresh and registered before any
		// row is read. A type whose tables are empty therefore still has empty maps: getImageDatas
		// returns an empty array for it and getImageDataIdByFilePath returns -1.
		for(int k =0; k < rtypes.length; k++)
		{
			byte resourceType = rtypes[k];
			LinkedHashMap<Integer,ImageData> map1 = new LinkedHashMap<Integer,ImageData>();
			imageDataMap.put(resourceType, map1);
			LinkedHashMap<String,ImageData> map2 = new LinkedHashMap<String,ImageData>();
			imageDataMapForMd5.put(resourceType, map2);
			LinkedHashMap<Integer,String[]> map3 = new LinkedHashMap<Integer,String[]>();
			imageDataMapForId2FilePaths.put(resourceType,map3);
			LinkedHashMap<String,Integer> map4 = new LinkedHashMap<String,Integer>();
			imageDataMapForFilePath2Id.put(resourceType, map4);
			
			
			// Image rows come in ID order. Two rows with the same md5 leave only the higher id in
			// the md5 map, while both stay reachable by id.
			al = loadDataFromDataBase(tables[k],"ID");
			for(int i = 0; i < al.size(); i++)
			{
				HashMap<String,Object> map = al.get(i);
				Integer id = (Integer)map.get("id");
				Integer version = (Integer)map.get("version");
				String md5 = (String)map.get("md5code");
				byte[] data = (byte[])map.get("bindata");
				
				ImageData na = new ImageData();
				na.resourceType = resourceType;
				na.id = id.intValue();
				na.version = version.intValue();
				na.md5 = md5;
				na.data = data;
				map1.put(na.id, na);
				map2.put(na.md5, na);
			}
			
			
			// Item rows link file paths to image ids. A path seen twice keeps its last id in map4,
			// while map3 gathers every path of each id.
			al = loadDataFromDataBase(tables2[k],"ID");
			for(int i = 0; i < al.size(); i++)
			{
				HashMap<String,Object> map = al.get(i);
				Integer id = (Integer)map.get("id");
				String filepath = (String)map.get("name");
				map4.put(filepath,id);
				
				// Grows the id's path array by one for each row. For item rows (3, "a.png") then
				// (3, "b.png"), map3 holds 3 -> {"a.png"} after the first and 3 -> {"a.png",
				// "b.png"} after the second.
				String[] ss = map3.get(id.intValue());
				if(ss == null) ss = new String[]{filepath};
				else 
				{
					String[] ss2 = new String[ss.length + 1];
					System.arraycopy(ss, 0, ss2, 0, ss.length);
					ss2[ss.length] = filepath;
					ss = ss2;
				}
				
				map3.put(id,ss);
			}
			System.out.println("【"+names[k]+"】"+"加载完毕，共加载"+map1.size()+"个图片资源，"+map4.size()+"个文件路径。");
		}
	
		System.out.println("");
		System.out.println("");
		System.out.println("=========== 各资源的版本号如下：============");
		// Each index of RESOURCE_NAMES is used as a resource type byte, so the report assumes type
		// codes run from 0 to length-1. Types without a RES_VERSION row print 0, which is what
		// getVersion returns for them.
		for(int i = 0; i < Constants.RESOURCE_NAMES.length; i++)
		{
			int version = getVersion((byte)i);
			System.out.println("    "+Constants.RESOURCE_NAMES[i]+"："+version);
		}
		System.out.println("");
	}
	
	
	/**
	 * Empties every cache and then wipes every table that loadFromDataBasea reads, restarting each
	 * table's sequence. It does not call initPool, so the pool must already exist. deleteTable
	 * prints its failures instead of throwing, so the later tables are still attempted after one
	 * fails.
	 */
	public void clear()
	{
		avatarAnimationMap.clear();
		avatarAnimationMap2.clear();
		doodadBuildingDataMap.clear();
		doodadBuildingDataMap2.clear();
		doodadLandDataMap.clear();
		doodadLandDataMap2.clear();
		imageDataMap.clear();
		imageDataMapForFilePath2Id.clear();
		imageDataMapForId2FilePaths.clear();
		imageDataMapForMd5.clear();
		mappingDataMap.clear();
		mappingDataMap2.clear();
		normalAnimationMap.clear();
		normalAnimationMap2.clear();
		partDataMap.clear();
		partDataMap2.clear();
		low_partDataMap.clear();
		low_partDataMap2.clear();
		mid_partDataMap.clear();
		mid_partDataMap2.clear();
		versions.clear();
		
		// The cache is emptied before the tables, so a failure in any deleteTable still leaves the
		// maps empty.
		deleteTable("RES_ANIMATION","SEQ_RES_ANIMATION");
		deleteTable("RES_AVATAR","SEQ_RES_AVATAR");
		deleteTable("RES_DIBIAO","SEQ_RES_DIBIAO");
		deleteTable("RES_DIWU","SEQ_RES_DIWU");
		deleteTable("RES_MAPPING","SEQ_RES_MAPPING");
		deleteTable("RES_PARTS","SEQ_RES_PARTS");
		deleteTable("RES_LOW_PARTS","SEQ_RES_LOW_PARTS");
		deleteTable("RES_MID_PARTS","SEQ_RES_MID_PARTS");
		
		deleteTable("PIC_DIBIAO","SEQ_PIC_DIBIAO");
		deleteTable("PIC_PARTS","SEQ_PIC_PARTS");
		deleteTable("PIC_DIWU","SEQ_PIC_DIWU");
		deleteTable("PIC_SMALL","SEQ_PIC_SMALL");
		deleteTable("PIC_LOW_PARTS","SEQ_PIC_LOW_PARTS");
		deleteTable("PIC_MID_PARTS","SEQ_PIC_MID_PARTS");

		// Item tables are given the same sequence name as their image table, so that sequence is
		// dropped and recreated once for each table of the pair.
		deleteTable("PIC_DIBIAO_ITEM","SEQ_PIC_DIBIAO");
		deleteTable("PIC_PARTS_ITEM","SEQ_PIC_PARTS");
		deleteTable("PIC_DIWU_ITEM","SEQ_PIC_DIWU");
		deleteTable("PIC_SMALL_ITEM","SEQ_PIC_SMALL");
		deleteTable("PIC_LOW_PARTS_ITEM","SEQ_PIC_LOW_PARTS");
		deleteTable("PIC_MID_PARTS_ITEM","SEQ_PIC_MID_PARTS");

		deleteTable("PIC_ICON","SEQ_PIC_ICON");
		deleteTable("PIC_SMALL_ICON","SEQ_PIC_SMALL_ICON");
		deleteTable("PIC_BIG_ICON","SEQ_PIC_BIG_ICON");
		deleteTable("PIC_SMALL_MONSTER","SEQ_PIC_SMALL_MONSTER");
		deleteTable("PIC_SMALL_MONSTER_2","SEQ_PIC_SMALL_MONSTER_2");
		deleteTable("PIC_ICON_ITEM","SEQ_PIC_ICON");
		deleteTable("PIC_SMALL_ICON_ITEM","SEQ_PIC_SMALL_ICON");
		deleteTable("PIC_BIG_ICON_ITEM","SEQ_PIC_BIG_ICON");
		deleteTable("PIC_SMALL_MONSTER_ITEM","SEQ_PIC_SMALL_MONSTER");
		deleteTable("PIC_SMALL_MONSTER_2_ITEM","SEQ_PIC_SMALL_MONSTER_2");
		// RES_VERSION is wiped last; versions was already cleared above, so getVersion reports 0
		// for every type afterwards.
		deleteTable("RES_VERSION","SEQ_RES_VERSION");
	}
	
	/**
	 * Unlike clear, this makes sure the pool exists first. The type's four maps are removed rather
	 * than emptied, so lookups for it return null, -1 or an empty array until an insert recreates
	 * the maps. The insert and update methods below recreate a missing map before using it.
	 */
	public void clearSmallIcons() throws Exception
	{
		initPool();
		deleteTable("PIC_SMALL_ICON","SEQ_PIC_SMALL_ICON");
		deleteTable("PIC_SMALL_ICON_ITEM","SEQ_PIC_SMALL_ICON");
		imageDataMap.remove(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
		imageDataMapForMd5.remove(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
		imageDataMapForId2FilePaths.remove(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
		imageDataMapForFilePath2Id.remove(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
	}
	
	/**
	 * clearSmallIcons runs first and also sets up the pool, so the deleteTable calls that follow
	 * have a pool to use. The regular and big icon types are then wiped the same way, tables first
	 * and maps after.
	 */
	public void clearAllIcons() throws Exception
	{
		clearSmallIcons();
		deleteTable("PIC_ICON","SEQ_PIC_ICON");
		deleteTable("PIC_ICON_ITEM","SEQ_PIC_ICON");
		deleteTable("PIC_BIG_ICON","SEQ_PIC_BIG_ICON");
		deleteTable("PIC_BIG_ICON_ITEM","SEQ_PIC_BIG_ICON");
		imageDataMap.remove(Constants.RESOURCE_TYPE_ICON_PIC);
		imageDataMapForMd5.remove(Constants.RESOURCE_TYPE_ICON_PIC);
		imageDataMapForId2FilePaths.remove(Constants.RESOURCE_TYPE_ICON_PIC);
		imageDataMapForFilePath2Id.remove(Constants.RESOURCE_TYPE_ICON_PIC);
		imageDataMap.remove(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
		imageDataMapForMd5.remove(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
		imageDataMapForId2FilePaths.remove(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
		imageDataMapForFilePath2Id.remove(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
	}
	
	/**
	 * Wipes the low and mid part picture tables and their item tables and drops those two types'
	 * maps. The part data tables RES_LOW_PARTS and RES_MID_PARTS and their maps are left as they
	 * are.
	 */
	public void clearMidSmallAvatarImages() throws Exception
	{
		initPool();
		deleteTable("PIC_LOW_PARTS","SEQ_PIC_LOW_PARTS");
		deleteTable("PIC_MID_PARTS","SEQ_PIC_MID_PARTS");
		deleteTable("PIC_LOW_PARTS_ITEM","SEQ_PIC_LOW_PARTS");
		deleteTable("PIC_MID_PARTS_ITEM","SEQ_PIC_MID_PARTS");
		imageDataMap.remove(Constants.RESOURCE_TYPE_MID_PARTS_PIC);
		imageDataMapForMd5.remove(Constants.RESOURCE_TYPE_MID_PARTS_PIC);
		imageDataMapForId2FilePaths.remove(Constants.RESOURCE_TYPE_MID_PARTS_PIC);
		imageDataMapForFilePath2Id.remove(Constants.RESOURCE_TYPE_MID_PARTS_PIC);
		
		imageDataMap.remove(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
		imageDataMapForMd5.remove(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
		imageDataMapForId2FilePaths.remove(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
		imageDataMapForFilePath2Id.remove(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
	}
	
	/**
	 * Hands out a pooled connection. Every helper in this class closes the connection it gets in a
	 * finally block, on success and on failure.
	 */
	public Connection getConnection() throws Exception
	{
		return pool.getConnection();
	}
	
	
	/**
	 * Deletes all rows of tableName and resets the named sequence to start from 0. Dropping the
	 * sequence can fail, for example when it does not exist yet; that failure is ignored so the
	 * create still runs. A failure of the delete or the create is printed and not thrown, so
	 * callers carry on with their next table.
	 */
	private void deleteTable(String tableName, String sequence)
	{
		String sql = "delete from "+tableName;
		String sql1 = "DROP SEQUENCE " + sequence;
		String sql2 = "CREATE SEQUENCE " + sequence + " INCREMENT BY 1 START WITH 0 MINVALUE 0 NOMAXVALUE NOCYCLE CACHE 20";
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 Statement stmt = conn.createStatement();
			 stmt.executeUpdate(sql);
			 // The inner try isolates the DROP, so a missing sequence does not skip the CREATE
			 // that follows.
			 try
			 {
				 stmt.executeUpdate(sql1);
			 }catch(Exception e){}
			 stmt.executeUpdate(sql2);
			 stmt.close();
			 System.out.println("删除表数据成功，sql = "+sql+"，表名："+tableName+"，序列号："+sequence);
		}
		catch(Exception e)
		{
			System.out.println("删除表数据失败，sql = "+sql+"，表名："+tableName+"，序列号："+sequence);
			e.printStackTrace();
		}
		finally
		{
			// The connection is closed in finally whether the statements ran or failed; a failure
			// while closing is only printed.
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads a whole table page by page, 400 rows at a time. Each row is returned as a map keyed by
	 * the lower-cased column name. Reading stops at the first empty page. On any error the error
	 * is printed and thrown as IllegalStateException.
	 */
	private ArrayList<HashMap<String,Object>> loadDataFromDataBase(String tableName,String orderName)
	{
		//分页读取，每页size条
		StringBuffer sb = new StringBuffer();
		// Oracle paging: the inner query numbers rows with rownum up to start+size, and the outer
		// query keeps only those past start. With size 400 the first page covers rows 1 to 400 and
		// the second covers 401 to 800. The rows are sorted by the order column, so every page
		// sees the same order. The rrrr column comes back with each row and appears in the map as
		// "rrrr".
		sb.append("select * from (select A.*,rownum as rrrr from (select * from "+tableName+" order by "+orderName+") A where rownum <= ?) where rrrr > ?");
		String sql = sb.toString();
		
		// start counts the rows read so far, so it is also the last rownum already returned. size
		// is both the page length and the fetch size hint.
		int start = 0;
		int size = 400;
		ArrayList<HashMap<String,Object>> al = new ArrayList<HashMap<String,Object>>();
		
		while(true)
		{
			Connection conn = null;
			try
			{
				conn = getConnection();
				
				// Each page borrows and closes its own connection, so a long table never holds one
				// connection across all its pages.
				PreparedStatement pstmt = conn.prepareStatement(sql);
				pstmt.setFetchSize(size);
				int parameterIndex = 1;
				// Parameters are bound in their SQL order: the upper rownum bound first, then the
				// lower. With start 400 the query returns rows 401 to 800.
				pstmt.setInt(parameterIndex++, start+size);
				pstmt.setInt(parameterIndex++, start);
				ResultSet rs = pstmt.executeQuery();

				int cc = rs.getMetaData().getColumnCount();
				ResultSetMetaData md = rs.getMetaData();
				int rowNum = 0;
				while(rs.next())
				{
					rowNum ++;
					HashMap<String,Object> result = new HashMap<String,Object>();
					for(int i = 1; i<= cc; i++)
					{
						String name = md.getColumnName(i);
						name = name.toLowerCase();
						int type = md.getColumnType(i);
						
						// Column types map to Java types as follows: the three listed character
						// types give String, DATE gives java.sql.Date, BLOB gives byte[], and
						// everything else, NUMBER included, is read with getInt and stored as
						// Integer. A NULL number therefore becomes 0, and callers can cast such
						// values to Integer without a null check.
						if(type == Types.LONGNVARCHAR || type == Types.NCHAR || type == Types.VARCHAR)
						{
							result.put(name, rs.getString(i));
						}
						else if(type == Types.DATE)
						{
							result.put(name, rs.getDate(i));
						}
						else if(type == Types.BLOB)
						{
							// A NULL blob is stored as an empty array, so this method never
							// returns null bindata. A present blob is copied through its binary
							// stream 512 bytes at a time.
							Blob blob = rs.getBlob(i);
							byte[] blobBytes = new byte[0];
							if(blob != null) 
							{
								InputStream ins = blob.getBinaryStream();
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								byte[] buffer = new byte[512];
								int n = 0;
								while ((n = ins.read(buffer)) != -1)
								{
								    out.write(buffer, 0, n);
								}
								ins.close();
								
								out.close();
								blobBytes = out.toByteArray();
							}
							
							result.put(name, blobBytes);
							
						}
						else
						{
							result.put(name, rs.getInt(i));
						}
					}
					al.add(result);
				}
				rs.close();
				pstmt.close();
				
				// Paging stops only on an empty page. A table of 450 rows takes three queries: 400
				// rows, then 50 rows with start becoming 450, then none. start advances by the
				// rows actually read, not by size.
				if(rowNum == 0)
				{
					return al;
				}
				else
				{
					start += rowNum;
					System.out.println("正在加载表【"+tableName+"】中的数据，已经加载【"+start+"】条");
				}
			}
			catch(Exception e)
			{
				System.out.println("Load数据库失败，sql = "+sql+"，表名："+tableName);
				e.printStackTrace();
				// The failure is rethrown, so loadFromDataBasea stops at the first table that
				// cannot be read and the types after it stay unloaded.
				throw new IllegalStateException("Load数据库失败，表名："+tableName, e);
			}
			finally
			{
				try
				{
					if(conn != null) conn.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the first row matching every whereMap entry, using the same column-type mapping as
	 * loadDataFromDataBase. No match gives an empty map, and so does any error, which is printed
	 * and not thrown. Callers that cast result.get("id") need a row; the part update methods check
	 * size() before doing so.
	 */
	private HashMap<String,Object> selectDataBase(String tableName,HashMap<String,Object> whereMap)
	{
		StringBuffer sb = new StringBuffer();
		// Conditions are joined with "and". The column names go straight into the SQL text and
		// only the values are bound as parameters.
		sb.append("select * from "+tableName+" where ");
		String[] keys = whereMap.keySet().toArray(new String[0]);
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(keys[i]+"=?");
			if(i < keys.length-1) sb.append(" and ");
		}
		
		String sql = sb.toString();
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 
			
			 PreparedStatement pstmt = conn.prepareStatement(sql);
			 int parameterIndex = 1;
			 // The keys are taken again from the same unmodified map, so they come in the same
			 // order as when the SQL was built and each value lands on its own placeholder.
			 keys = whereMap.keySet().toArray(new String[0]);
			 for(int i = 0; i < keys.length; i++)
			 {
				 pstmt.setObject(parameterIndex, whereMap.get(keys[i]));
				 parameterIndex ++;
			 }
			 ResultSet rs = pstmt.executeQuery();
			 
			 int cc = rs.getMetaData().getColumnCount();
			 ResultSetMetaData md = rs.getMetaData();
			 HashMap<String,Object> result = new HashMap<String,Object>();
			 //如果有两条以上的记录，只取第一条。
			 if(rs.next())
			 {
				 for(int i = 1; i<= cc; i++)
				 {
					String name = md.getColumnName(i);
					name = name.toLowerCase();
					int type = md.getColumnType(i);
					
					if(type == Types.LONGNVARCHAR || type == Types.NCHAR || type == Types.VARCHAR)
					{
						result.put(name, rs.getString(i));
					}
					else if(type == Types.DATE)
					{
						result.put(name, rs.getDate(i));
					}
					else if(type == Types.BLOB)
					{
						// Same blob handling as in loadDataFromDataBase: NULL gives an empty
						// array, and a present blob is copied in 512-byte chunks.
						Blob blob = rs.getBlob(i);
						byte[] blobBytes = new byte[0];
						if(blob != null)
						{
							InputStream ins = blob.getBinaryStream();
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buffer = new byte[512];
							int n = 0;
							while ((n = ins.read(buffer)) != -1)
							{
							    out.write(buffer, 0, n);
							}
							blobBytes = out.toByteArray();
							ins.close();
							out.close();
						}
						result.put(name, blobBytes);
						
					}
					else
					{
						result.put(name, rs.getInt(i));
					}
					
					 
				 }
			 }
		     rs.close();
		     pstmt.close();
		     return result;
		}
		catch(Exception e)
		{
			System.out.println("Load数据库失败，sql = "+sql+"，条件："+whereMap);
			e.printStackTrace();
			// Errors return an empty map exactly like a missing row, so callers cannot tell the
			// two apart.
			HashMap<String,Object> result = new HashMap<String,Object>();
			
			return result;
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		 
	}
	
	
	/**
	 * Inserts a row whose id column is set to the current row count of the table. Ids therefore
	 * run 0, 1, 2, ... while rows are only added, and a table holding 5 rows gives the new row id
	 * 5. count() skips rows whose id is null. The id is not returned, so callers that need it read
	 * the row back. Errors are printed and thrown as IllegalStateException.
	 */
	private void insertDataBase(String tableName,String autoIdName,HashMap<String,Object> map)
	{
		String maxSql = "select count("+autoIdName+") from "+tableName;
		StringBuffer sb = new StringBuffer();
		// The id column always comes first in both the column list and the placeholders, followed
		// by the map keys in iteration order. The binding loop walks the same keys array, so each
		// value meets its own column.
		sb.append("insert into "+tableName+" ("+autoIdName);
		String[] keys = map.keySet().toArray(new String[0]);
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(","+keys[i]);
		}
		sb.append(") values (?");
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(",?");
		}
		sb.append(")");
		String sql = sb.toString();
		int maxId = 0;
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 Statement stmt = conn.createStatement();
			 ResultSet rs = stmt.executeQuery(maxSql);
			 if(rs.next())
			 {
				 maxId = rs.getInt(1);
			 }
			 else
			 {
				 throw new Exception("不可能发生的异常");
			 }
			 stmt.close();
			 
			 // The count query and the insert run one after the other on the same borrowed
			 // connection.
			 PreparedStatement pstmt = conn.prepareStatement(sql);
			 int parameterIndex = 1;
			 // Placeholder 1 is the counted id, and placeholders 2 onward follow keys in order.
			 pstmt.setInt(parameterIndex, maxId);
			 parameterIndex++;
			 for(int i = 0; i < keys.length; i++)
			 {
				 pstmt.setObject(parameterIndex, map.get(keys[i]));
				 parameterIndex ++;
			 }
			 pstmt.executeUpdate();
			 pstmt.close();
		     System.out.println("插入数据库成功，表名："+tableName+"，"+autoIdName+": "+maxId+"，标识："+autoIdName+"，数据："+map);
		}
		catch(Exception e)
		{
			System.out.println("插入数据库失败，表名："+tableName+"，"+autoIdName+": "+maxId+"，标识："+autoIdName+"，数据："+map);
			e.printStackTrace();
			throw new IllegalStateException("插入数据库失败，表名："+tableName, e);
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A plain insert of the given columns. Unlike the three-argument form, any id column has to be
	 * in the map. Errors are printed and thrown as IllegalStateException.
	 */
	private void insertDataBase(String tableName,HashMap<String,Object> map)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("insert into "+tableName+" (");
		String[] keys = map.keySet().toArray(new String[0]);
		// Columns and placeholders are both comma-joined from one keys array, and the binding loop
		// reuses that array, so position i in the SQL receives map.get(keys[i]).
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(keys[i]);
			if(i < keys.length-1) sb.append(",");
		}
		sb.append(") values (");
		for(int i = 0; i < keys.length; i++)
		{
			sb.append("?");
			if(i < keys.length-1) sb.append(",");
		}
		sb.append(")");
		
		String sql = sb.toString();
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 PreparedStatement pstmt = conn.prepareStatement(sql);
			 int parameterIndex = 1;
			 for(int i = 0; i < keys.length; i++)
			 {
				 pstmt.setObject(parameterIndex, map.get(keys[i]));
				 parameterIndex ++;
			 }
			 pstmt.executeUpdate();
			 pstmt.close();
		     System.out.println("插入数据库成功，表名："+tableName+"，数据："+map);
		}
		catch(Exception e)
		{
			System.out.println("插入数据库失败，表名："+tableName+"，数据："+map);
			e.printStackTrace();
			throw new IllegalStateException("插入数据库失败，表名："+tableName, e);
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the modifyMap columns on every row that matches all whereMap entries. Set placeholders
	 * are bound first and where placeholders after them, which matches their order in the SQL.
	 * Errors are printed and thrown as IllegalStateException.
	 */
	private void updateDataBase(String tableName,HashMap<String,Object> modifyMap,HashMap<String,Object> whereMap)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("update "+tableName+" set ");
		// Set clauses are comma-joined and where clauses are joined with "and". An empty modifyMap
		// or whereMap yields SQL the database rejects, which surfaces as the thrown
		// IllegalStateException.
		String[] keys = modifyMap.keySet().toArray(new String[0]);
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(keys[i]+"=?");
			if(i < keys.length-1) sb.append(",");
		}
		sb.append(" where ");
		keys = whereMap.keySet().toArray(new String[0]);
		for(int i = 0; i < keys.length; i++)
		{
			sb.append(keys[i]+"=?");
			if(i < keys.length-1) sb.append(" and ");
		}
		
		String sql = sb.toString();
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 
			
			 PreparedStatement pstmt = conn.prepareStatement(sql);
			 keys = modifyMap.keySet().toArray(new String[0]);
			 int parameterIndex = 1;
			 for(int i = 0; i < keys.length; i++)
			 {
				 pstmt.setObject(parameterIndex, modifyMap.get(keys[i]));
				 parameterIndex ++;
			 }
			 keys = whereMap.keySet().toArray(new String[0]);
			 for(int i = 0; i < keys.length; i++)
			 {
				 pstmt.setObject(parameterIndex, whereMap.get(keys[i]));
				 parameterIndex ++;
			 }
			 pstmt.executeUpdate();
		     
		     pstmt.close();
		     System.out.println("更新数据库成功，表名："+tableName+"，修改："+modifyMap+"，条件："+whereMap);
		}
		catch(Exception e)
		{
			System.out.println("更新数据库失败，sql = "+sql+"，修改："+modifyMap+"，条件："+whereMap);
			e.printStackTrace();
			throw new IllegalStateException("更新数据库失败，表名："+tableName, e);
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	
	/**
	 * Version of each resource type byte, filled from RES_VERSION or from the snapshot section
	 * headers and changed by updateVersion. isNeedUpdate compares client versions against it, and
	 * toBytes writes it into each section header.
	 */
	protected LinkedHashMap<Byte,Integer> versions = new LinkedHashMap<Byte,Integer>();
	
	
	/**
	 * A missing type reads as 0, so isNeedUpdate never reports an update for it to a client at
	 * version 0 or above.
	 */
	public int getVersion(byte resourceType) {
		Integer i = versions.get(resourceType);
		if(i != null) return i.intValue();
		else return 0;
	}
	
	/**
	 * Writes to RES_VERSION only when the version changes, and a type not yet present gets a new
	 * row. The cache changes before the database call, and a database error is thrown after it,
	 * so after a failure the two can differ.
	 */
	public void updateVersion(byte resourceType,int version)
	{
		Integer i = versions.get(resourceType);
		if(i != null)
		{
			// An equal version leaves both the cache and the row alone, LASTMODIFYDATE included.
			if(i.intValue() != version)
			{
				versions.put(resourceType, version);
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("VERSION", version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("TYPE", resourceType);
				updateDataBase("RES_VERSION",modifyMap,whereMap);
			}
		}
		else
		{
			// A new type is inserted with TYPE given explicitly, so the two-argument insert is
			// used rather than the form that takes the row count as id.
			versions.put(resourceType, version);
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("TYPE", resourceType);
			modifyMap.put("VERSION", version);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_VERSION",modifyMap);
		}
	}
	
	
	
	/**
	 * Normal animations by id and by name. Both maps hold the same objects, so changing an object
	 * in place changes what either lookup returns.
	 */
	protected LinkedHashMap<Integer,NormalAnimation> normalAnimationMap = new LinkedHashMap<Integer,NormalAnimation>();
	protected LinkedHashMap<String,NormalAnimation> normalAnimationMap2 = new LinkedHashMap<String,NormalAnimation>();
	
	
	public NormalAnimation getNormalAnimationByName(String name) {
		return normalAnimationMap2.get(name);
	}
	public NormalAnimation getNormalAnimationById(int id) {
		return normalAnimationMap.get(id);
	}
	/**
	 * Values come out in insertion order, so they are sorted by ascending id before being
	 * returned. The array is new, but its elements are the cached objects themselves.
	 */
	public NormalAnimation[] getAllNormalAnimations() {
		NormalAnimation[] oo = normalAnimationMap.values().toArray(new NormalAnimation[0]);
		Arrays.sort(oo, new Comparator<NormalAnimation>(){
			public int compare(NormalAnimation o1, NormalAnimation o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Inserts or updates by name. An existing entry whose bytes differ, compared by content with
	 * Arrays.equals, is changed in place, its row is updated by id, and true is returned;
	 * identical bytes return false and leave the version unchanged. A new name is inserted with
	 * the row count as its id and then read back by name to learn that id and the stored bytes.
	 */
	public boolean updateNormalAnimation(String name,byte[] data,int newVersion) {
		NormalAnimation na = getNormalAnimationByName(name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				// The cache changes before the database write. If updateDataBase throws, the
				// cached object already holds the new data and version.
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_ANIMATION",modifyMap,whereMap);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// insertDataBase puts the id column first and then these keys in HashMap order,
			// binding each value in the same order.
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_ANIMATION","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("NAME", name);
			// The cached entry takes its id, version and bytes from the row read back, not from
			// the arguments. An empty result makes the Integer cast yield null, and intValue then
			// throws NullPointerException.
			HashMap<String,Object> result = selectDataBase("RES_ANIMATION",whereMap);
			
			na = new NormalAnimation();
			na.id = ((Integer)result.get("id")).intValue();
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			normalAnimationMap.put(na.id, na);
			normalAnimationMap2.put(na.name, na);
			return true;
		}
	}
	
	
	
	/**
	 * Avatar animations by id and by the project--name key; both maps share each object.
	 */
	protected LinkedHashMap<Integer,AvatarAnimation> avatarAnimationMap = new LinkedHashMap<Integer,AvatarAnimation>();
	protected LinkedHashMap<String,AvatarAnimation> avatarAnimationMap2 = new LinkedHashMap<String,AvatarAnimation>();
	
	
	/**
	 * The key must be built exactly as during loading, project + "--" + name; for project "p1" and
	 * name "run" it is "p1--run".
	 */
	public AvatarAnimation getAvatarAnimationByName(String project,String name) {
		return avatarAnimationMap2.get(project + "--" + name);
	}
	public AvatarAnimation getAvatarAnimationById(int id) {
		return avatarAnimationMap.get(id);
	}
	/**
	 * Sorted by ascending id because the map iterates in insertion order.
	 */
	public AvatarAnimation[] getAllAvatarAnimations() {
		AvatarAnimation[] oo = avatarAnimationMap.values().toArray(new AvatarAnimation[0]);
		Arrays.sort(oo, new Comparator<AvatarAnimation>(){
			public int compare(AvatarAnimation o1, AvatarAnimation o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Same insert-or-update rules as updateNormalAnimation, with the lookup and the read-back both
	 * keyed on project and name together.
	 */
	public boolean updateAvatarAnimation(String project,String name,byte[] data,int newVersion) {
		AvatarAnimation na = getAvatarAnimationByName(project,name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_AVATAR",modifyMap,whereMap);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("PROJECT", project);
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_AVATAR","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("PROJECT", project);
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_AVATAR",whereMap);
			
			na = new AvatarAnimation();
			na.id = ((Integer)result.get("id")).intValue();
			na.project = project;
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			avatarAnimationMap.put(na.id, na);
			avatarAnimationMap2.put(na.project + "--" + na.name, na);
			return true;
		}
	}
	
	
	/**
	 * Part data by id and by the project--name key.
	 */
	protected LinkedHashMap<Integer,PartData> partDataMap = new LinkedHashMap<Integer,PartData>();
	protected LinkedHashMap<String,PartData> partDataMap2 = new LinkedHashMap<String,PartData>();
	
	

	public PartData getPartDataByName(String project,String name) {
		return partDataMap2.get(project + "--" + name);
	}
	public PartData getPartDataById(int id) {
		return partDataMap.get(id);
	}
	public PartData[] getAllPartDatas() {
		PartData[] oo = partDataMap.values().toArray(new PartData[0]);
		Arrays.sort(oo, new Comparator<PartData>(){
			public int compare(PartData o1, PartData o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Same insert-or-update as the avatar method, on RES_PARTS. An empty read-back is turned into
	 * a RuntimeException that names the table, project and name, instead of failing on the Integer
	 * cast.
	 */
	public boolean updatePartData(String project,String name,byte[] data,int newVersion) {
		PartData na = getPartDataByName(project,name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_PARTS",modifyMap,whereMap);
				return true;
			}
			else return false;
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("PROJECT", project);
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_PARTS","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("PROJECT", project);
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_PARTS",whereMap);
			// An empty map here means selectDataBase found no matching row or hit an error; either
			// way no entry is cached.
			if(result.size() == 0)
			{
				throw new RuntimeException("【错误】刚插入的数据查不出来：table=RES_PARTS,project="+project+",name="+name+"");
			}
			
			na = new PartData();
			na.id = ((Integer)result.get("id")).intValue();
			na.project = project;
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			partDataMap.put(na.id, na);
			partDataMap2.put(na.project + "--" + na.name, na);
			return true;
		}
	}
	
	/**
	 * Low-end part data, kept apart from partDataMap although it uses the same PartData type.
	 */
	protected LinkedHashMap<Integer,PartData> low_partDataMap = new LinkedHashMap<Integer,PartData>();
	protected LinkedHashMap<String,PartData> low_partDataMap2 = new LinkedHashMap<String,PartData>();
	
	
	public PartData getLowPartDataByName(String project,String name) {
		return low_partDataMap2.get(project + "--" + name);
	}
	public PartData getLowPartDataById(int id) {
		return low_partDataMap.get(id);
	}
	public PartData[] getAllLowPartDatas() {
		PartData[] oo = low_partDataMap.values().toArray(new PartData[0]);
		Arrays.sort(oo, new Comparator<PartData>(){
			public int compare(PartData o1, PartData o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Same as updatePartData, against RES_LOW_PARTS and the low-end maps, with the same empty
	 * read-back check.
	 */
	public boolean updateLowPartData(String project,String name,byte[] data,int newVersion) {
		PartData na = getLowPartDataByName(project,name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_LOW_PARTS",modifyMap,whereMap);
				return true;
			}
			else return false;
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("PROJECT", project);
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_LOW_PARTS","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("PROJECT", project);
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_LOW_PARTS",whereMap);
			if(result.size() == 0)
			{
				throw new RuntimeException("【错误】刚插入的数据查不出来：table=RES_LOW_PARTS,project="+project+",name="+name+"");
			}
			
			na = new PartData();
			na.id = ((Integer)result.get("id")).intValue();
			na.project = project;
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			low_partDataMap.put(na.id, na);
			low_partDataMap2.put(na.project + "--" + na.name, na);
			return true;
		}
	}

	/**
	 * Mid-range part data, a third pair of maps of the same type.
	 */
	protected LinkedHashMap<Integer,PartData> mid_partDataMap = new LinkedHashMap<Integer,PartData>();
	protected LinkedHashMap<String,PartData> mid_partDataMap2 = new LinkedHashMap<String,PartData>();


	public PartData getMidPartDataByName(String project,String name) {
		return mid_partDataMap2.get(project + "--" + name);
	}
	public PartData getMidPartDataById(int id) {
		return mid_partDataMap.get(id);
	}

	/**
	 * 获取所有中低端套装
	 */
	public PartData[] getAllMidPartDatas() {
		PartData[] oo = mid_partDataMap.values().toArray(new PartData[0]);
		Arrays.sort(oo, new Comparator<PartData>(){
			public int compare(PartData o1, PartData o2){
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}

	/**
	 * 更新中普套装
	 */
	public boolean updateMidPartData(String project,String name,byte[] data,int newVersion) {
		// Same as updatePartData, against RES_MID_PARTS and the mid maps.
		PartData na = getMidPartDataByName(project,name);
		if(na != null) {
			if(!Arrays.equals(data,na.data)) {
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_MID_PARTS",modifyMap,whereMap);
				return true;
			} else return false;
		} else {
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("PROJECT", project);
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_MID_PARTS","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("PROJECT", project);
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_MID_PARTS",whereMap);
			if(result.size() == 0) {
				throw new RuntimeException("【错误】刚插入的数据查不出来：table=RES_MID_PARTS,project="+project+",name="+name+"");
			}
			
			na = new PartData();
			na.id = ((Integer)result.get("id")).intValue();
			na.project = project;
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			mid_partDataMap.put(na.id, na);
			mid_partDataMap2.put(na.project + "--" + na.name, na);
			return true;
		}
	}
	
	
	/**
	 * Mapping data by id and by name.
	 */
	protected LinkedHashMap<Integer,MappingData> mappingDataMap = new LinkedHashMap<Integer,MappingData>();
	protected LinkedHashMap<String,MappingData> mappingDataMap2 = new LinkedHashMap<String,MappingData>();
	
	
	public MappingData getMappingDataById(int id) {
		return mappingDataMap.get(id);
	}
	public MappingData getMappingDataByName(String name) {
		return mappingDataMap2.get(name);
	}
	public MappingData[] getAllMappingDatas() {
		MappingData[] oo = mappingDataMap.values().toArray(new MappingData[0]);
		Arrays.sort(oo, new Comparator<MappingData>(){
			public int compare(MappingData o1, MappingData o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Unlike the other insert-or-update methods, this one looks up by the caller's id, not by
	 * name. A new id is inserted with ID given explicitly through the two-argument insert, and the
	 * cache is filled from the arguments without reading the row back. The name map is written but
	 * not consulted, so a name already used by another id is repointed to the new entry.
	 */
	public boolean updateMappingData(int id,String name,byte[] data,int newVersion) {
		MappingData na = getMappingDataById(id);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_MAPPING",modifyMap,whereMap);
				return true;
			}
			else return false;
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("ID", id);
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_MAPPING",modifyMap);
			
			na = new MappingData();
			na.id = id;
			na.name = name;
			na.version = newVersion;
			na.data = data;
			mappingDataMap.put(na.id, na);
			mappingDataMap2.put(na.name, na);
			return true;
		}
	}
	
	
	/**
	 * Ground data by id and by name.
	 */
	protected LinkedHashMap<Integer,DoodadLandData> doodadLandDataMap = new LinkedHashMap<Integer,DoodadLandData>();
	protected LinkedHashMap<String,DoodadLandData> doodadLandDataMap2 = new LinkedHashMap<String,DoodadLandData>();
	
	
	public DoodadLandData getDoodadLandDataById(int id) {
		return doodadLandDataMap.get(id);
	}
	public DoodadLandData getDoodadLandDataByName(String name) {
		return doodadLandDataMap2.get(name);
	}
	public DoodadLandData[] getAllDoodadLandDatas() {
		DoodadLandData[] oo = doodadLandDataMap.values().toArray(new DoodadLandData[0]);
		Arrays.sort(oo, new Comparator<DoodadLandData>(){
			public int compare(DoodadLandData o1, DoodadLandData o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Insert or update by name on RES_DIBIAO, with the same rules as updateNormalAnimation.
	 */
	public boolean updateDoodadLandData(String name,byte[] data,int newVersion) {
		DoodadLandData na = getDoodadLandDataByName(name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_DIBIAO",modifyMap,whereMap);
				return true;
			}
			else return false;
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_DIBIAO","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_DIBIAO",whereMap);
			
			na = new DoodadLandData();
			na.id = ((Integer)result.get("id")).intValue();
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			doodadLandDataMap.put(na.id, na);
			doodadLandDataMap2.put(na.name, na);
			return true;
		}
	}
	
	
	/**
	 * Building data by id and by name.
	 */
	protected LinkedHashMap<Integer,DoodadBuildingData> doodadBuildingDataMap = new LinkedHashMap<Integer,DoodadBuildingData>();
	protected LinkedHashMap<String,DoodadBuildingData> doodadBuildingDataMap2 = new LinkedHashMap<String,DoodadBuildingData>();
	
	
	public DoodadBuildingData getDoodadBuildingDataById(int id) {
		return doodadBuildingDataMap.get(id);
	}
	public DoodadBuildingData getDoodadBuildingDataByName(String name) {
		return doodadBuildingDataMap2.get(name);
	}
	/**
	 * Returns building data sorted by ascending id, like the other getAll methods.
	 */
	public DoodadBuildingData[] getAllMDoodadBuildingDatas() {
		DoodadBuildingData[] oo = doodadBuildingDataMap.values().toArray(new DoodadBuildingData[0]);
		Arrays.sort(oo, new Comparator<DoodadBuildingData>(){
			public int compare(DoodadBuildingData o1, DoodadBuildingData o2) 
			{
				if(o1.id < o2.id) return -1;
				else if(o1.id > o2.id) return 1;
				else return 0;
			}
		});
		return oo;
	}
	
	/**
	 * Insert or update by name on RES_DIWU, with the same rules as updateNormalAnimation.
	 */
	public boolean updateDoodadBuildingData(String name,byte[] data,int newVersion) {
		DoodadBuildingData na = getDoodadBuildingDataByName(name);
		if(na != null)
		{
			if(!Arrays.equals(data,na.data))
			{
				na.data = data;
				na.version = newVersion;
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				modifyMap.put("bindata", na.data);
				modifyMap.put("version", na.version);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", na.id);
				updateDataBase("RES_DIWU",modifyMap,whereMap);
				return true;
			}
			else return false;
		}
		else
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("NAME", name);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			insertDataBase("RES_DIWU","id",modifyMap);
			
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("NAME", name);
			HashMap<String,Object> result = selectDataBase("RES_DIWU",whereMap);
			
			na = new DoodadBuildingData();
			na.id = ((Integer)result.get("id")).intValue();
			na.name = name;
			na.version = ((Integer)result.get("version")).intValue();
			na.data = (byte[])result.get("bindata");
			doodadBuildingDataMap.put(na.id, na);
			doodadBuildingDataMap2.put(na.name, na);
			return true;
		}
	}
	
	
	
	/**
	 * Picture caches, with one inner map per resource type byte. imageDataMap, by id, and
	 * imageDataMapForMd5, by md5, hold the same ImageData objects. imageDataMapForId2FilePaths
	 * lists the paths pointing at each id, and imageDataMapForFilePath2Id is its reverse; these
	 * two path maps are also what toBytes serializes at the end of the snapshot.
	 */
	protected HashMap<Byte,LinkedHashMap<Integer,ImageData>> imageDataMap = new HashMap<Byte,LinkedHashMap<Integer,ImageData>>();
	protected HashMap<Byte,LinkedHashMap<String,ImageData>> imageDataMapForMd5 = new HashMap<Byte,LinkedHashMap<String,ImageData>>();
	/**
	 * Paths for each image id. Every writer stores a new array instead of changing one in place,
	 * so an array already handed out by getFilePathsByImageDataId is not affected by later
	 * updates.
	 */
	protected HashMap<Byte,LinkedHashMap<Integer,String[]>> imageDataMapForId2FilePaths = new HashMap<Byte,LinkedHashMap<Integer,String[]>>();
	protected HashMap<Byte,LinkedHashMap<String,Integer>> imageDataMapForFilePath2Id = new HashMap<Byte,LinkedHashMap<String,Integer>>();
	
	
	/**
	 * Returns null when the type has no maps, for example after clearSmallIcons, or when the id is
	 * unknown.
	 */
	public ImageData getImageDataById(byte resourceType,int id) {
		LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
		if(map != null)
		{
			return map.get(id);
		}
		else return null;
	}
	/**
	 * Returns null when the type has no maps or no picture with this md5. Blanked pictures are not
	 * indexed by md5, so they are never found here.
	 */
	public ImageData getImageDataByMd5(byte resourceType,String md5) {
		LinkedHashMap<String,ImageData> map = imageDataMapForMd5.get(resourceType);
		if(map != null)
		{
			return map.get(md5);
		}
		else return null;
	}
	/**
	 * Returns a copy sorted by ascending id. A type with no maps gives an empty array, so the
	 * delta and snapshot code treat it as a type with no pictures.
	 */
	public ImageData[] getImageDatas(byte resourceType) {
		LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
		if(map != null)
		{
			ImageData[] oo = map.values().toArray(new ImageData[0]);
			Arrays.sort(oo, new Comparator<ImageData>(){
				public int compare(ImageData o1, ImageData o2) 
				{
					if(o1.id < o2.id) return -1;
					else if(o1.id > o2.id) return 1;
					else return 0;
				}
			});
			return oo;
		}
		else return new ImageData[0];
	}
	
	/**
	 * -1 marks an unknown path. updateImageData relies on this sentinel, which works because ids
	 * taken from row counts start at 0.
	 */
	public int getImageDataIdByFilePath(byte resourceType,String filePath) {
		LinkedHashMap<String,Integer> map = imageDataMapForFilePath2Id.get(resourceType);
		if(map != null)
		{
			Integer i = map.get(filePath);
			if(i != null) return i.intValue();
			else return -1;
		}
		else return -1;
	}
	/**
	 * A type with no maps gives an empty array, but a loaded type with an unknown id gives null
	 * from the inner map.
	 */
	public String[] getFilePathsByImageDataId(byte resourceType,int id) {
		LinkedHashMap<Integer,String[]> map = imageDataMapForId2FilePaths.get(resourceType);
		if(map != null)
		{
			return map.get(id);
		}
		else return new String[0];
	}

	/**
	 * Blanks an image instead of deleting its row. The data becomes empty, md5 becomes the md5 of
	 * zero bytes, and the version is set. The row stays because new ids are taken from the row
	 * count. The image's file paths are unlinked: their item rows get an empty name and they are
	 * removed from both path maps. An id that is not cached gives false and changes nothing.
	 */
	public boolean removeImageData(byte resourceType,int id,int newVersion)
	{
		// Accepts exactly the eleven picture types that loadFromDataBasea loads; any other byte
		// throws before anything changes.
		if(resourceType != Constants.RESOURCE_TYPE_AVATAR_PIC
				&&resourceType != Constants.RESOURCE_TYPE_ICON_PIC
				&&resourceType != Constants.RESOURCE_TYPE_DIWU_PIC
				&&resourceType != Constants.RESOURCE_TYPE_DIBIAO_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_ICON_PIC
				&&resourceType != Constants.RESOURCE_TYPE_LOW_PARTS_PIC
				&&resourceType != Constants.RESOURCE_TYPE_MID_PARTS_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2
				&&resourceType != Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			throw new RuntimeException("不合法的资源类型["+resourceType+"]，图片数据只适用于规定的5个资源类型！");
		}
		// A blanked picture stores Utils.md5 of an empty array. It is computed before the id is
		// checked, so it is computed even when the method returns false.
		byte[] data = new byte[0];
		String md5 = Utils.md5(data);
		ImageData d = getImageDataById(resourceType,id);
		if(d == null) return false;
		HashMap<String,Object> modifyMap = new HashMap<String,Object>();
		

		modifyMap.put("MD5CODE", md5);
		modifyMap.put("VERSION", newVersion);
		modifyMap.put("BINDATA", data);
		modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
		HashMap<String,Object> whereMap = new HashMap<String,Object>();
		whereMap.put("id", id);
		// Picks the image table for the type. The chain lists the same eleven types as the check
		// above, so exactly one branch runs.
		if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
		{
			updateDataBase("PIC_PARTS",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			updateDataBase("PIC_BIG_ICON",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
		{
			updateDataBase("PIC_ICON",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
		{
			updateDataBase("PIC_DIWU",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
		{
			updateDataBase("PIC_DIBIAO",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
		{
			updateDataBase("PIC_SMALL",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
		{
			updateDataBase("PIC_SMALL_ICON",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
		{
			updateDataBase("PIC_LOW_PARTS",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
		{
			updateDataBase("PIC_MID_PARTS",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
		{
			updateDataBase("PIC_SMALL_MONSTER",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
		{
			updateDataBase("PIC_SMALL_MONSTER_2",modifyMap,whereMap);
		}
		// The md5 entry is removed under the old md5 before d.md5 is overwritten. The blanked
		// picture is not re-indexed under the empty-data md5, so getImageDataByMd5 cannot return
		// it.
		imageDataMapForMd5.get(resourceType).remove(d.md5);
		d.data = data;
		d.md5 = md5;
		d.version = newVersion;
		
		// Removing the id's path list yields the paths to drop from the reverse map; when the id
		// has no list, null comes back and the loop does nothing.
		String[] ss = imageDataMapForId2FilePaths.get(resourceType).remove(Integer.valueOf(d.id));
		for(int i = 0; ss != null && i < ss.length;i++)
		{
			imageDataMapForFilePath2Id.get(resourceType).remove(ss[i]);
		}
		
		modifyMap.clear();
		whereMap.clear();
		// Blanks the name on every item row of this id, matching the paths just dropped from the
		// cache.
		modifyMap.put("name", "");
		whereMap.put("id", id);
		if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
		{
			updateDataBase("PIC_PARTS_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			updateDataBase("PIC_BIG_ICON_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
		{
			updateDataBase("PIC_ICON_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
		{
			updateDataBase("PIC_DIWU_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
		{
			updateDataBase("PIC_DIBIAO_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
		{
			updateDataBase("PIC_SMALL_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
		{
			updateDataBase("PIC_SMALL_ICON_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
		{
			updateDataBase("PIC_LOW_PARTS_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
		{
			updateDataBase("PIC_MID_PARTS_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
		{
			updateDataBase("PIC_SMALL_MONSTER_ITEM",modifyMap,whereMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
		{
			updateDataBase("PIC_SMALL_MONSTER_2_ITEM",modifyMap,whereMap);
		}
		
		return true;
	}
	
	/**
	 * Does only the cache half of removeImageData: the same type check, the same blanking of data,
	 * md5 and version, and the same unlinking of paths, with no table touched. An id that is not
	 * cached returns false.
	 */
	public boolean removeImageDataNotCommit2DB(byte resourceType,int id,int newVersion)
	{
		if(resourceType != Constants.RESOURCE_TYPE_AVATAR_PIC
				&&resourceType != Constants.RESOURCE_TYPE_ICON_PIC
				&&resourceType != Constants.RESOURCE_TYPE_DIWU_PIC
				&&resourceType != Constants.RESOURCE_TYPE_DIBIAO_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_ICON_PIC
				&&resourceType != Constants.RESOURCE_TYPE_LOW_PARTS_PIC
				&&resourceType != Constants.RESOURCE_TYPE_MID_PARTS_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
				&&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2
				&&resourceType != Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			throw new RuntimeException("不合法的资源类型["+resourceType+"]，图片数据只适用于规定的5个资源类型！");
		}
		byte[] data = new byte[0];
		String md5 = Utils.md5(data);
		ImageData d = getImageDataById(resourceType,id);
		if(d == null) return false;
		imageDataMapForMd5.get(resourceType).remove(d.md5);
		d.data = data;
		d.md5 = md5;
		d.version = newVersion;
		
		String[] ss = imageDataMapForId2FilePaths.get(resourceType).remove(Integer.valueOf(d.id));
		for(int i = 0; ss != null && i < ss.length;i++)
		{
			imageDataMapForFilePath2Id.get(resourceType).remove(ss[i]);
		}
		return true;
	}
	
	
	/**
	 * Inserts one picture under an id the caller chooses, for the small icon, big icon, low part
	 * and mid part types only. It succeeds only when the id is not cached and equals the table's
	 * current row count, because insertDataBase assigns the row count as the id; the check makes
	 * the stored id match the requested one. With 120 rows present, id 120 is accepted and id 121
	 * returns false.
	 */
	public boolean insertImageDataForLowMid(byte resourceType,int id,String filePath,byte[] data,int newVersion)
	{
		//插入的id必须等于表中现有的记录数
		if( resourceType != Constants.RESOURCE_TYPE_SMALL_ICON_PIC
				 && resourceType != Constants.RESOURCE_TYPE_BIG_ICON_PIC
				 && resourceType != Constants.RESOURCE_TYPE_LOW_PARTS_PIC
				 && resourceType != Constants.RESOURCE_TYPE_MID_PARTS_PIC)
		{
			throw new RuntimeException("不合法的资源类型["+resourceType+"]，图片数据只适用于规定的3个资源类型！");
		}
		ImageData d = getImageDataById(resourceType,id);
		if(d != null) return false;
		String md5 = Utils.md5(data);
		//需要验证id和表中记录数的关系
		String tableName = null;
		if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC){
			tableName = "PIC_SMALL_ICON";
		}else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC){
			tableName = "PIC_LOW_PARTS";
		}else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC){
			tableName = "PIC_MID_PARTS";
		}else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC){
			tableName = "PIC_BIG_ICON";
		}
		// Uses the same count-based id as insertDataBase. A failed count query returns false
		// before anything is written.
		String maxSql = "select count(id) from "+tableName;
		int maxId = 0;
		Connection conn = null;
		try
		{
			 conn = getConnection();
			 Statement stmt = conn.createStatement();
			 ResultSet rs = stmt.executeQuery(maxSql);
			 if(rs.next())
			 {
				 maxId = rs.getInt(1);
			 }
			 else
			 {
				 throw new Exception("不可能发生的异常");
			 }
			 stmt.close();
		}
		catch(Exception e)
		{
			System.out.println("查询最大的id出错");
			e.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Nothing has been written yet when this returns false, so a refused id leaves both the
		// tables and the caches unchanged.
		if(maxId != id)
		{
			System.out.println("要插入的Id["+id+"]与最大的id+1["+maxId+"]不等，不能插入!");
			return false;
		}
		
		HashMap<String,Object> modifyMap = new HashMap<String,Object>();
		modifyMap.put("MD5CODE", md5);
		modifyMap.put("VERSION", newVersion);
		modifyMap.put("BINDATA", data);
		modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
		if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
		{
			insertDataBase("PIC_SMALL_ICON","id",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			insertDataBase("PIC_BIG_ICON","id",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
		{
			insertDataBase("PIC_LOW_PARTS","id",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
		{
			insertDataBase("PIC_MID_PARTS","id",modifyMap);
		}
		
		d = new ImageData();
		d.resourceType = resourceType;
		d.md5 = md5;
		d.id = id;
		d.version = newVersion;
		d.data = data;
		
		// The item row is inserted with the id column given explicitly, linking filePath to the
		// new picture.
		modifyMap.clear();
		modifyMap.put("id", d.id);
		modifyMap.put("NAME", filePath);
		if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
		{
			insertDataBase("PIC_SMALL_ICON_ITEM",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
		{
			insertDataBase("PIC_BIG_ICON_ITEM",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
		{
			insertDataBase("PIC_LOW_PARTS_ITEM",modifyMap);
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
		{
			insertDataBase("PIC_MID_PARTS_ITEM",modifyMap);
		}
		
		// Each per-type map is created on demand, because clearSmallIcons, clearAllIcons and
		// clearMidSmallAvatarImages remove the maps entirely.
		LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
		if(map == null){
			map = new LinkedHashMap<Integer,ImageData>();
			imageDataMap.put(resourceType, map);
		}
		map.put(d.id, d);
		
		// Empty data is kept out of the md5 map, the same way removeImageData leaves blanked
		// pictures without an md5 entry.
		if(data.length > 0)
		{
			LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
			if(map2 == null){
				map2 = new LinkedHashMap<String,ImageData>();
				imageDataMapForMd5.put(resourceType, map2);
			}
			map2.put(md5, d);
		}
		
		LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
		if(map3 == null){
			map3 = new LinkedHashMap<Integer,String[]>();
			imageDataMapForId2FilePaths.put(resourceType, map3);
		}
		// The path list is set to this single path, replacing any list already stored under the
		// id.
		map3.put(d.id, new String[]{filePath});
		
		LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
		if(map4 == null){
			map4 =  new LinkedHashMap<String,Integer>();
			imageDataMapForFilePath2Id.put(resourceType, map4);
		}
		map4.put(filePath, d.id);
		return true;
	}
	
	
	/**
	 * Points filePath at the picture holding data, sharing one picture among identical contents of
	 * a type through their md5. Two lookups choose the branch: d, a cached picture with the same
	 * md5, and i, the id that filePath points to now, or -1. Each branch writes the image or item
	 * tables and then the four caches. The result is true when something changed and false when
	 * the path already shows identical content or the caches disagree.
	 */
	public boolean updateImageData(byte resourceType,String filePath,byte[] data,int newVersion) {
		
		if(resourceType != Constants.RESOURCE_TYPE_AVATAR_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_DIWU_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_DIBIAO_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_LOW_PARTS_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_MID_PARTS_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_BIG_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
		{
			throw new RuntimeException("不合法的资源类型["+resourceType+"]，图片数据只适用于规定的5个资源类型！");
		}
		
				
		// The md5 of the new bytes is the key for sharing: two paths with identical content end up
		// on one image row.
		String md5 = Utils.md5(data);
		ImageData d = getImageDataByMd5(resourceType,md5);
		int i = getImageDataIdByFilePath(resourceType,filePath);
		// Neither content nor path is known: a new image row is inserted with the row count as id
		// and read back by md5 to learn that id, an item row links the path to it, and the picture
		// and path go into all four caches.
		if(d == null && i == -1)
		{
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			modifyMap.put("MD5CODE", md5);
			modifyMap.put("VERSION", newVersion);
			modifyMap.put("BINDATA", data);
			modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				insertDataBase("PIC_PARTS","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				insertDataBase("PIC_ICON","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				insertDataBase("PIC_DIWU","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				insertDataBase("PIC_DIBIAO","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				insertDataBase("PIC_SMALL","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				insertDataBase("PIC_SMALL_ICON","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				insertDataBase("PIC_LOW_PARTS","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				insertDataBase("PIC_MID_PARTS","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				insertDataBase("PIC_BIG_ICON","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				insertDataBase("PIC_SMALL_MONSTER","id",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				insertDataBase("PIC_SMALL_MONSTER_2","id",modifyMap);
			}
			
			
			// No cached picture had this md5, so the read-back by md5 is expected to find the row
			// just inserted; selectDataBase returns the first row if several match.
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("MD5CODE", md5);
			HashMap<String,Object> result = null;
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				result = selectDataBase("PIC_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				result = selectDataBase("PIC_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				result = selectDataBase("PIC_DIWU",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				result = selectDataBase("PIC_DIBIAO",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				result = selectDataBase("PIC_SMALL",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				result = selectDataBase("PIC_SMALL_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				result = selectDataBase("PIC_LOW_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				result = selectDataBase("PIC_MID_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				result = selectDataBase("PIC_BIG_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				result = selectDataBase("PIC_SMALL_MONSTER",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				result = selectDataBase("PIC_SMALL_MONSTER_2",whereMap);
			}
			
			d = new ImageData();
			d.resourceType = resourceType;
			d.md5 = md5;
			d.id = ((Integer)result.get("id")).intValue();
			d.version = ((Integer)result.get("version")).intValue();
			d.data = (byte[])result.get("bindata");
			
			
			modifyMap.clear();
			modifyMap.put("id", d.id);
			modifyMap.put("NAME", filePath);
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				insertDataBase("PIC_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				insertDataBase("PIC_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				insertDataBase("PIC_DIWU_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				insertDataBase("PIC_DIBIAO_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				insertDataBase("PIC_SMALL_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				insertDataBase("PIC_SMALL_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				insertDataBase("PIC_LOW_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				insertDataBase("PIC_MID_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				insertDataBase("PIC_BIG_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				insertDataBase("PIC_SMALL_MONSTER_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				insertDataBase("PIC_SMALL_MONSTER_2_ITEM",modifyMap);
			}
			
			LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
			if(map == null){
				map = new LinkedHashMap<Integer,ImageData>();
				imageDataMap.put(resourceType, map);
			}
			map.put(d.id, d);
			
			LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
			if(map2 == null){
				map2 = new LinkedHashMap<String,ImageData>();
				imageDataMapForMd5.put(resourceType, map2);
			}
			map2.put(md5, d);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			map3.put(d.id, new String[]{filePath});
			
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			return true;
		}
		else if(d != null && i != -1)
		{
			// Both are known. If the path already points to this content, nothing is done and
			// false is returned. Otherwise the path's item row is repointed to d.id and the path
			// moves from i's list to d.id's list.
			if(d.id == i) return false;
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			
			
			modifyMap.put("id", d.id);
			// The item row is matched by name, so every row carrying this path is repointed.
			whereMap.put("name", filePath);
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				updateDataBase("PIC_PARTS_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				updateDataBase("PIC_ICON_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				updateDataBase("PIC_DIWU_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				updateDataBase("PIC_DIBIAO_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				updateDataBase("PIC_SMALL_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				updateDataBase("PIC_SMALL_ICON_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				updateDataBase("PIC_LOW_PARTS_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				updateDataBase("PIC_MID_PARTS_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				updateDataBase("PIC_BIG_ICON_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				updateDataBase("PIC_SMALL_MONSTER_ITEM",modifyMap,whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				updateDataBase("PIC_SMALL_MONSTER_2_ITEM",modifyMap,whereMap);
			}
			
			// put replaces the old id for this path, so the reverse map needs no separate removal.
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			String[] ss = map3.get(d.id);
			if(ss == null) ss = new String[]{filePath};
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.add(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(d.id, ss);
			
			// The old id keeps its picture even if its list becomes empty; only the path moves.
			// With path "x" on id 7 whose list is {"x","y"}, moving to id 9 leaves 7 -> {"y"} and
			// appends "x" to 9's list.
			ss = map3.get(i);
			if(ss == null) ss = new String[0];
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.remove(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(i, ss);
			
			
			return true;
		}
		else if(d != null && i == -1)
		{
			// Content known, path new: only an item row is added, linking the new path to the
			// existing picture, and the path joins that picture's list.
			HashMap<String,Object> modifyMap = new HashMap<String,Object>();
			
			modifyMap.put("id", d.id);
			modifyMap.put("name", filePath);
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				insertDataBase("PIC_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				insertDataBase("PIC_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				insertDataBase("PIC_DIWU_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				insertDataBase("PIC_DIBIAO_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				insertDataBase("PIC_SMALL_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				insertDataBase("PIC_SMALL_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				insertDataBase("PIC_LOW_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				insertDataBase("PIC_MID_PARTS_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				insertDataBase("PIC_BIG_ICON_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				insertDataBase("PIC_SMALL_MONSTER_ITEM",modifyMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				insertDataBase("PIC_SMALL_MONSTER_2_ITEM",modifyMap);
			}
			
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			String[] ss = map3.get(d.id);
			if(ss == null) ss = new String[]{filePath};
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.add(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(d.id, ss);
			return true;
		}
		else if(d == null && i != -1)
		{
			// Content new, path known: what happens to picture i depends on how many paths share
			// it and on the type.
			String[] ss = getFilePathsByImageDataId(resourceType,i);
			if(ss.length == 1 && (resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC
					 || resourceType == Constants.RESOURCE_TYPE_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC
					 || resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC
					 || resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2) )
			{
				// This path is the only user of picture i, and the type is one of the nine other
				// than DIWU_PIC and DIBIAO_PIC, so the picture is overwritten in place. Its row
				// gets the new md5, data and version, and the cached object is re-keyed in the md5
				// map, while the id and both path maps stay as they are.
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				HashMap<String,Object> whereMap = new HashMap<String,Object>();

				modifyMap.put("MD5CODE", md5);
				modifyMap.put("VERSION", newVersion);
				modifyMap.put("BINDATA", data);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				whereMap.put("id", i);
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				{
					updateDataBase("PIC_PARTS",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				{
					updateDataBase("PIC_ICON",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
				{
					updateDataBase("PIC_DIWU",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
				{
					updateDataBase("PIC_DIBIAO",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				{
					updateDataBase("PIC_SMALL",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				{
					updateDataBase("PIC_SMALL_ICON",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
				{
					updateDataBase("PIC_LOW_PARTS",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				{
					updateDataBase("PIC_MID_PARTS",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				{
					updateDataBase("PIC_BIG_ICON",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				{
					updateDataBase("PIC_SMALL_MONSTER",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					updateDataBase("PIC_SMALL_MONSTER_2",modifyMap,whereMap);
				}
				
				ImageData d2 = getImageDataById(resourceType,i);
				LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
				if(map2 == null){
					map2 = new LinkedHashMap<String,ImageData>();
					imageDataMapForMd5.put(resourceType, map2);
				}
				// The old md5 key is removed before d2.md5 is replaced; otherwise the stale key
				// would still lead to this changed object.
				map2.remove(d2.md5);
				d2.version = newVersion;
				d2.md5 = md5;
				d2.data = data;
				
				map2.put(d2.md5, d2);
				return true;
			}
			else if(ss.length > 1 || (ss.length == 1 && (resourceType == Constants.RESOURCE_TYPE_DIWU_PIC || resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC) ) )
			{
				//插入新的表中
				HashMap<String,Object> modifyMap = new HashMap<String,Object>();
				// Picture i is shared by several paths, or the type is DIWU_PIC or DIBIAO_PIC, so
				// the old picture is kept for its other users. A new image row is inserted and
				// read back, the path's item rows are repointed to it by name, and the path moves
				// from i's list to a new single-entry list for the new id.
				modifyMap.put("MD5CODE", md5);
				modifyMap.put("VERSION", newVersion);
				modifyMap.put("BINDATA", data);
				modifyMap.put("LASTMODIFYDATE",new java.sql.Date(System.currentTimeMillis()));
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				{
					insertDataBase("PIC_PARTS","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				{
					insertDataBase("PIC_ICON","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
				{
					insertDataBase("PIC_DIWU","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
				{
					insertDataBase("PIC_DIBIAO","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				{
					insertDataBase("PIC_SMALL","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				{
					insertDataBase("PIC_SMALL_ICON","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
				{
					insertDataBase("PIC_LOW_PARTS","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				{
					insertDataBase("PIC_MID_PARTS","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				{
					insertDataBase("PIC_BIG_ICON","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				{
					insertDataBase("PIC_SMALL_MONSTER","id",modifyMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					insertDataBase("PIC_SMALL_MONSTER_2","id",modifyMap);
				}
				
				
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				whereMap.put("MD5CODE", md5);
				HashMap<String,Object> result = null;
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				{
					result = selectDataBase("PIC_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				{
					result = selectDataBase("PIC_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
				{
					result = selectDataBase("PIC_DIWU",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
				{
					result = selectDataBase("PIC_DIBIAO",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				{
					result = selectDataBase("PIC_SMALL",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				{
					result = selectDataBase("PIC_SMALL_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
				{
					result = selectDataBase("PIC_LOW_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				{
					result = selectDataBase("PIC_MID_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				{
					result = selectDataBase("PIC_BIG_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				{
					result = selectDataBase("PIC_SMALL_MONSTER",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					result = selectDataBase("PIC_SMALL_MONSTER_2",whereMap);
				}
				
				d = new ImageData();
				d.resourceType = resourceType;
				d.md5 = md5;
				d.id = ((Integer)result.get("id")).intValue();
				d.version = ((Integer)result.get("version")).intValue();
				d.data = (byte[])result.get("bindata");
				
				
				whereMap.clear();
				modifyMap.clear();
				modifyMap.put("id", d.id);
				whereMap.put("NAME", filePath);
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				{
					updateDataBase("PIC_PARTS_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				{
					updateDataBase("PIC_ICON_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
				{
					updateDataBase("PIC_DIWU_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
				{
					updateDataBase("PIC_DIBIAO_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				{
					updateDataBase("PIC_SMALL_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				{
					updateDataBase("PIC_SMALL_ICON_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
				{
					updateDataBase("PIC_LOW_PARTS_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				{
					updateDataBase("PIC_MID_PARTS_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				{
					updateDataBase("PIC_BIG_ICON_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				{
					updateDataBase("PIC_SMALL_MONSTER_ITEM",modifyMap,whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					updateDataBase("PIC_SMALL_MONSTER_2_ITEM",modifyMap,whereMap);
				}
				
				LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
				if(map == null){
					map = new LinkedHashMap<Integer,ImageData>();
					imageDataMap.put(resourceType, map);
				}
				map.put(d.id, d);
				
				LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
				if(map2 == null){
					map2 = new LinkedHashMap<String,ImageData>();
					imageDataMapForMd5.put(resourceType, map2);
				}
				map2.put(md5, d);
				
				LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
				if(map3 == null){
					map3 = new LinkedHashMap<Integer,String[]>();
					imageDataMapForId2FilePaths.put(resourceType, map3);
				}
				// The new id gets a fresh one-path list; the lines that follow remove the path
				// from i's list, leaving i's picture in place.
				map3.put(d.id, new String[]{filePath});
				String[] sss = map3.get(i);
				if(sss == null) sss = new String[0];
				else 
				{
					ArrayList<String> al = new ArrayList<String>();
					for(String s : sss) al.add(s);
					al.remove(filePath);
					sss = al.toArray(new String[0]);
				}
				map3.put(i, sss);
				
				LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
				if(map4 == null){
					map4 = new LinkedHashMap<String,Integer>();
					imageDataMapForFilePath2Id.put(resourceType, map4);
				}
				map4.put(filePath, d.id);
				return true;
			}
			else
			{
				// Reached when the id the path points to has an empty path list; the call is
				// reported and refused without changes.
				System.out.println("错误的情况，A无B有，id【"+i+"】对应的文件路径至少有一个");
				return false;
			}
		}
		return false;
	}

	/**
	 * 与updateImageData相同，但只更新内存中的数据，不写入数据库
	 */
	public boolean updateImageDataNotCommit2DB(byte resourceType,String filePath,byte[] data,int newVersion)
	{
		if(resourceType != Constants.RESOURCE_TYPE_AVATAR_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_DIWU_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_DIBIAO_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_LOW_PARTS_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_MID_PARTS_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_BIG_ICON_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
				 &&resourceType != Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
		{
			throw new RuntimeException("不合法的资源类型["+resourceType+"]，图片数据只适用于规定的5个资源类型！");
		}
		
				
		// Uses the same md5 key and the same four branches as updateImageData, but writes nothing.
		// Where a new picture id is needed, the row is still read from the database by md5, so a
		// row with this md5 must already be stored there; if none is, the cast of the missing id
		// throws NullPointerException.
		String md5 = Utils.md5(data);
		ImageData d = getImageDataByMd5(resourceType,md5);
		int i = getImageDataIdByFilePath(resourceType,filePath);
		if(d == null && i == -1)
		{
			HashMap<String,Object> whereMap = new HashMap<String,Object>();
			whereMap.put("MD5CODE", md5);
			HashMap<String,Object> result = null;
			if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
			{
				result = selectDataBase("PIC_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
			{
				result = selectDataBase("PIC_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
			{
				result = selectDataBase("PIC_DIWU",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
			{
				result = selectDataBase("PIC_DIBIAO",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
			{
				result = selectDataBase("PIC_SMALL",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
			{
				result = selectDataBase("PIC_SMALL_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
			{
				result = selectDataBase("PIC_LOW_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
			{
				result = selectDataBase("PIC_MID_PARTS",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
			{
				result = selectDataBase("PIC_BIG_ICON",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
			{
				result = selectDataBase("PIC_SMALL_MONSTER",whereMap);
			}
			else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
			{
				result = selectDataBase("PIC_SMALL_MONSTER_2",whereMap);
			}
			
			d = new ImageData();
			d.resourceType = resourceType;
			d.md5 = md5;
			d.id = ((Integer)result.get("id")).intValue();
			d.version = ((Integer)result.get("version")).intValue();
			d.data = (byte[])result.get("bindata");
			
			// The picture read from the database is cached under its stored id, version and bytes,
			// and the path becomes that id's only path.
			LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
			if(map == null){
				map = new LinkedHashMap<Integer,ImageData>();
				imageDataMap.put(resourceType, map);
			}
			map.put(d.id, d);
			
			LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
			if(map2 == null){
				map2 = new LinkedHashMap<String,ImageData>();
				imageDataMapForMd5.put(resourceType, map2);
			}
			map2.put(md5, d);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			map3.put(d.id, new String[]{filePath});
			
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			return true;
		}
		else if(d != null && i != -1)
		{
			// Same path move as in updateImageData, applied to the caches only.
			if(d.id == i) return false;
			
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			String[] ss = map3.get(d.id);
			if(ss == null) ss = new String[]{filePath};
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.add(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(d.id, ss);
			
			ss = map3.get(i);
			if(ss == null) ss = new String[0];
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.remove(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(i, ss);
			
			
			return true;
		}
		else if(d != null && i == -1)
		{
			// Content known, path new: the path joins the existing picture's list in the caches
			// only.
			LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
			if(map4 == null){
				map4 = new LinkedHashMap<String,Integer>();
				imageDataMapForFilePath2Id.put(resourceType, map4);
			}
			map4.put(filePath, d.id);
			
			LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
			if(map3 == null){
				map3 = new LinkedHashMap<Integer,String[]>();
				imageDataMapForId2FilePaths.put(resourceType, map3);
			}
			String[] ss = map3.get(d.id);
			if(ss == null) ss = new String[]{filePath};
			else 
			{
				ArrayList<String> al = new ArrayList<String>();
				for(String s : ss) al.add(s);
				al.add(filePath);
				ss = al.toArray(new String[0]);
			}
			map3.put(d.id, ss);
			return true;
		}
		else if(d == null && i != -1)
		{
			String[] ss = getFilePathsByImageDataId(resourceType,i);
			if(ss.length == 1 && (resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC
					 || resourceType == Constants.RESOURCE_TYPE_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC
					 || resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC
					 || resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
					 || resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2) )
			{
				// Overwrites picture i in the cache only and re-keys it under the new md5; the
				// stored row keeps its old data.
				ImageData d2 = getImageDataById(resourceType,i);
				LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
				if(map2 == null){
					map2 = new LinkedHashMap<String,ImageData>();
					imageDataMapForMd5.put(resourceType, map2);
				}
				map2.remove(d2.md5);
				d2.version = newVersion;
				d2.md5 = md5;
				d2.data = data;
				
				map2.put(d2.md5, d2);
				return true;
			}
			else if(ss.length > 1 || (ss.length == 1 && (resourceType == Constants.RESOURCE_TYPE_DIWU_PIC || resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC) ) )
			{
				// Looks up the already stored row for the new content by md5, instead of inserting
				// one as updateImageData does.
				HashMap<String,Object> whereMap = new HashMap<String,Object>();
				whereMap.put("MD5CODE", md5);
				HashMap<String,Object> result = null;
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				{
					result = selectDataBase("PIC_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				{
					result = selectDataBase("PIC_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU_PIC)
				{
					result = selectDataBase("PIC_DIWU",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC)
				{
					result = selectDataBase("PIC_DIBIAO",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				{
					result = selectDataBase("PIC_SMALL",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				{
					result = selectDataBase("PIC_SMALL_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC)
				{
					result = selectDataBase("PIC_LOW_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				{
					result = selectDataBase("PIC_MID_PARTS",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				{
					result = selectDataBase("PIC_BIG_ICON",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				{
					result = selectDataBase("PIC_SMALL_MONSTER",whereMap);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					result = selectDataBase("PIC_SMALL_MONSTER_2",whereMap);
				}
				
				d = new ImageData();
				d.resourceType = resourceType;
				d.md5 = md5;
				d.id = ((Integer)result.get("id")).intValue();
				d.version = ((Integer)result.get("version")).intValue();
				d.data = (byte[])result.get("bindata");
				
				
				whereMap.clear();
				whereMap.put("NAME", filePath);
				
				LinkedHashMap<Integer,ImageData> map = imageDataMap.get(resourceType);
				if(map == null){
					map = new LinkedHashMap<Integer,ImageData>();
					imageDataMap.put(resourceType, map);
				}
				// The picture read back is cached, and the path moves from i's list to a one-entry
				// list for the new id, exactly as in updateImageData.
				map.put(d.id, d);
				
				LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
				if(map2 == null){
					map2 = new LinkedHashMap<String,ImageData>();
					imageDataMapForMd5.put(resourceType, map2);
				}
				map2.put(md5, d);
				
				LinkedHashMap<Integer,String[]> map3 = imageDataMapForId2FilePaths.get(resourceType);
				if(map3 == null){
					map3 = new LinkedHashMap<Integer,String[]>();
					imageDataMapForId2FilePaths.put(resourceType, map3);
				}
				map3.put(d.id, new String[]{filePath});
				String[] sss = map3.get(i);
				if(sss == null) sss = new String[0];
				else 
				{
					ArrayList<String> al = new ArrayList<String>();
					for(String s : sss) al.add(s);
					al.remove(filePath);
					sss = al.toArray(new String[0]);
				}
				map3.put(i, sss);
				
				LinkedHashMap<String,Integer> map4 = imageDataMapForFilePath2Id.get(resourceType);
				if(map4 == null){
					map4 = new LinkedHashMap<String,Integer>();
					imageDataMapForFilePath2Id.put(resourceType, map4);
				}
				map4.put(filePath, d.id);
				return true;
			}
			else
			{
				// Reached when the id the path points to has an empty path list; nothing in the
				// caches changes.
				System.out.println("错误的情况，A无B有，id【"+i+"】对应的文件路径至少有一个");
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * True only when the stored version for the type is strictly newer than the client's: stored 7
	 * against client 6 gives true, 7 against 7 gives false. Types with no stored version read as
	 * 0.
	 */
	public boolean isNeedUpdate(byte resourceType,int version)
	{
		if(getVersion(resourceType) > version) return true;
		else return false;
	}
	
	/**
	 * True when every cached entry of the type is newer than the client's version, that is, when
	 * the client holds none of the current entries; a single entry at or below the client's
	 * version makes it false. An empty type returns true. With client 5, entries at 6 and 9 give
	 * true, and entries at 5 and 9 give false.
	 */
	public boolean isNeedFullUpdate(byte resourceType,int version)
	{
		if(resourceType == Constants.RESOURCE_TYPE_MAPPING)
		{
			// The first entry at or below the client's version ends the scan early with false.
			MappingData[] ds = getAllMappingDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO)
		{
			DoodadLandData[] ds = getAllDoodadLandDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIWU)
		{
			DoodadBuildingData[] ds = getAllMDoodadBuildingDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_ANIMATION)
		{
			NormalAnimation[] ds = getAllNormalAnimations();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_AVATAR)
		{
			AvatarAnimation[] ds = getAllAvatarAnimations();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_PARTS)
		{
			PartData[] ds = getAllPartDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_DATA)
		{
			PartData[] ds = getAllLowPartDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_DATA)
		{
			PartData[] ds = getAllMidPartDatas();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		else
		{
			// The remaining types are picture types, looked up as image data.
			ImageData[] ds = getImageDatas(resourceType);
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version <= version) return false;
			}
			return true;
		}
		 
	}
	
	/**
	 * Builds the delta for one type: every entry whose version is above the client's, in id order.
	 * The layout is one type byte, a 2-byte count, every id as a 2-byte field, every data length
	 * as a 4-byte field, then the data blocks back to back. Two entries of 10 and 30 bytes give 1
	 * + 2 + 4 + 8 + 40 = 55 bytes. The field widths are what is passed to
	 * MessageFactory.numberToByteArray.
	 */
	public byte[] updateResourceToCurrentVersion(byte resourceType,int version)
	{
		// One MessageFactory serves every branch, and only its number encoding is used.
		MessageFactory mf = new MessageFactory();
		if(resourceType == Constants.RESOURCE_TYPE_MAPPING)
		{
			MappingData[] ds = getAllMappingDatas();
			ArrayList<MappingData> al = new ArrayList<MappingData>();
			for(int i = 0; i < ds.length;i ++)
			{
				// Keeps entries strictly newer than the client's version; the sorted getAll array
				// keeps the output in ascending id order.
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// ByteArrayOutputStream.write(int) keeps only the low 8 bits, which is the whole
				// type byte.
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					MappingData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					MappingData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					MappingData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				// Any exception while encoding, such as a null data array, is wrapped in a
				// RuntimeException, so the method declares no checked exception.
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO)
		{
			// Ground data, packed in the same layout as the mapping branch.
			DoodadLandData[] ds = getAllDoodadLandDatas();
			ArrayList<DoodadLandData> al = new ArrayList<DoodadLandData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					DoodadLandData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					DoodadLandData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					DoodadLandData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_DIWU)
		{
			// Building data, packed in the same layout.
			DoodadBuildingData[] ds = getAllMDoodadBuildingDatas();
			ArrayList<DoodadBuildingData> al = new ArrayList<DoodadBuildingData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					DoodadBuildingData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					DoodadBuildingData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					DoodadBuildingData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_ANIMATION)
		{
			// Normal animations, packed in the same layout.
			NormalAnimation[] ds = getAllNormalAnimations();
			ArrayList<NormalAnimation> al = new ArrayList<NormalAnimation>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					NormalAnimation d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					NormalAnimation d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					NormalAnimation d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_AVATAR)
		{
			// Avatar animations, packed in the same layout.
			AvatarAnimation[] ds = getAllAvatarAnimations();
			ArrayList<AvatarAnimation> al = new ArrayList<AvatarAnimation>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					AvatarAnimation d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					AvatarAnimation d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					AvatarAnimation d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_PARTS)
		{
			// Part data, packed in the same layout.
			PartData[] ds = getAllPartDatas();
			ArrayList<PartData> al = new ArrayList<PartData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_DATA){
			// Mid-range part data, packed in the same layout.
			PartData[] ds = getAllMidPartDatas();
			ArrayList<PartData> al = new ArrayList<PartData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_DATA)
		{
			// Low-end part data, packed in the same layout.
			PartData[] ds = getAllLowPartDatas();
			ArrayList<PartData> al = new ArrayList<PartData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(mf.numberToByteArray(d.data.length, 4));
				}
				for(int i = 0; i < num;i++)
				{
					PartData d = al.get(i);
					out.write(d.data);
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
		else
		{
			// Picture types share this branch. Any other unhandled type byte also lands here and
			// yields a 3-byte reply, the type and a zero count, because getImageDatas returns an
			// empty array for a type without maps.
			ImageData[] ds = getImageDatas(resourceType);
			ArrayList<ImageData> al = new ArrayList<ImageData>();
			for(int i = 0; i < ds.length;i ++)
			{
				if(ds[i].version > version) al.add(ds[i]);
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(resourceType);
				int num = al.size();
				out.write(mf.numberToByteArray(num, 2));
				for(int i = 0; i < num;i++)
				{
					ImageData d = al.get(i);
					out.write(mf.numberToByteArray(d.id, 2));
				}
				for(int i = 0; i < num;i++)
				{
					ImageData d = al.get(i);
					// For the types in isReducedImageResource, non-empty pictures are sent as
					// PngImage reduced bytes, so the length field must be the reduced length, not
					// the stored one. The reduction runs here and again when the payload is
					// written, and both runs must give the same bytes for the lengths to match.
					// Empty pictures are sent with length 0.
					int len = d.data.length;
					if(isReducedImageResource(resourceType) && d.data.length > 0){
						try
						{
							len = new PngImage(d.data).getReducedBytes().length;
						}
						catch(Exception e)
						{
							e.printStackTrace();
							// Errors are rethrown with the type's name, found by indexing
							// RESOURCE_NAMES with the type byte, and the picture id; the outer
							// catch then wraps them once more.
							throw new RuntimeException("获得精简图片数据长度出错 资源类型["+Constants.RESOURCE_NAMES[resourceType]+"] 图片编号["+d.id+"]",e);
						}
					}
					out.write(mf.numberToByteArray(len, 4));
				}
				for(int i = 0; i < num;i++)
				{
					ImageData d = al.get(i);
					// The same test as in the length loop decides reduction here, so each payload
					// matches the length written for it.
					if(isReducedImageResource(resourceType) && d.data.length > 0){
						try
						{
							out.write(new PngImage(d.data).getReducedBytes());
						}
						catch(Exception e)
						{
							e.printStackTrace();
							throw new RuntimeException("精简图片数据出错 资源类型["+Constants.RESOURCE_NAMES[resourceType]+"] 图片编号["+d.id+"]",e);
						}
					}else {
						// DIWU_PIC, DIBIAO_PIC and empty pictures are sent exactly as stored.
						out.write(d.data);
					}
				}
				return out.toByteArray();
			}
			catch(Exception e)
			{
				throw new RuntimeException("不可能发生的异常",e);
			}
		}
	}
	
	/**
	 * True for the nine picture types whose images are reduced before sending; DIWU_PIC and
	 * DIBIAO_PIC are sent as stored.
	 */
	private boolean isReducedImageResource(int resourceType){
		return   (resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC) 
				|| (resourceType == Constants.RESOURCE_TYPE_ICON_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_SMALL_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC)
				|| (resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2);
	}
	
	
	/**
	 * Serializes the whole cache into the snapshot format that fromBytes reads. It starts with an
	 * int section count. Each section then holds a type byte, that type's version, an entry count
	 * and each entry's own toBytes output behind an int length. Last come the two path maps,
	 * written with Java serialization behind an int length; DataOutputStream writes every int
	 * big-endian.
	 */
	public byte[] toBytes() throws Exception
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			Resource[] rs = null;
			// fromBytes reads exactly this many sections before the trailing path maps, so
			// RESOURCE_NAMES.length must equal the number of sections written below, which is 19.
			dos.writeInt(Constants.RESOURCE_NAMES.length); //资源类型数量
			
			// Entries go out in ascending id order from the getAll methods. The order of the
			// sections does not matter to fromBytes, which dispatches on each type byte.
			rs = getAllAvatarAnimations();
			dos.writeByte(Constants.RESOURCE_TYPE_AVATAR);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_AVATAR));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getAllDoodadLandDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_DIBIAO);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_DIBIAO));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getAllMappingDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_MAPPING);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_MAPPING));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getAllMDoodadBuildingDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_DIWU);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_DIWU));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getAllNormalAnimations();
			dos.writeByte(Constants.RESOURCE_TYPE_ANIMATION);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_ANIMATION));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getAllPartDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_PARTS);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_PARTS));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			// Picture sections use getImageDatas, which yields an empty section for a type that
			// has no maps.
			rs = getImageDatas(Constants.RESOURCE_TYPE_SMALL_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_SMALL_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_SMALL_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_DIBIAO_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_DIBIAO_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_DIBIAO_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_DIWU_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_DIWU_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_DIWU_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_AVATAR_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_AVATAR_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_AVATAR_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_ICON_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_ICON_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_ICON_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_SMALL_ICON_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_SMALL_ICON_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_BIG_ICON_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_BIG_ICON_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			
			// The low and mid part data sections follow the icon sections; fromBytes accepts them
			// at any position.
			rs = getAllLowPartDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_LOW_PARTS_DATA);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_LOW_PARTS_DATA));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}

			rs = getAllMidPartDatas();
			dos.writeByte(Constants.RESOURCE_TYPE_MID_PARTS_DATA);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_MID_PARTS_DATA));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			
			rs = getImageDatas(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_LOW_PARTS_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_LOW_PARTS_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			rs = getImageDatas(Constants.RESOURCE_TYPE_MID_PARTS_PIC);//中普套装数据
			dos.writeByte(Constants.RESOURCE_TYPE_MID_PARTS_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_MID_PARTS_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}

			rs = getImageDatas(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC);
			dos.writeByte(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}

			rs = getImageDatas(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2);
			dos.writeByte(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2);
			dos.writeInt(getVersion(Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2));
			dos.writeInt(rs.length);
			for(int i = 0; i < rs.length;i++)
			{
				byte[] data = rs[i].toBytes();
				dos.writeInt(data.length);
				dos.write(data);
			}
			
			{
				
				// The path maps are not part of any ImageData entry, so they travel as one
				// serialized blob: first the path-to-id maps, then the id-to-paths maps, the order
				// fromBytes reads them back in. The outer HashMap, the inner LinkedHashMaps, and
				// the String, Integer and String[] values are all serializable.
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(baos2);
				out.writeObject(imageDataMapForFilePath2Id);
				out.writeObject(imageDataMapForId2FilePaths);
				out.flush();
				byte[] d = baos2.toByteArray();
				dos.writeInt(d.length);
				dos.write(d);
			}
			return baos.toByteArray();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The exception is printed and rethrown unchanged.
			throw e;
		}
	}
	
	
	/**
	 * Loads a snapshot written by toBytes into the caches. Entries are added to the existing maps,
	 * and a repeated id or name replaces the earlier object. A type byte that is not a known
	 * resource type stops the load with IllegalStateException, and the sections read before it
	 * stay in place.
	 */
	public void fromBytes(byte[] d) throws Exception
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(d);
		DataInputStream dis = new DataInputStream(bais);
		int numRes = dis.readInt();
		for(int i = 0;i < numRes; i++)
		{
			byte resourceType = dis.readByte();
			int version = dis.readInt();
			// The section header sets the type's version, replacing any earlier value.
			versions.put(resourceType, version);
			int numResources = dis.readInt();
			for(int j = 0; j < numResources; j++)
			{
				// Each entry is its int length prefix followed by that many bytes, which the
				// resource's own fromBytes decodes.
				int length = dis.readInt();
				byte[] data = new byte[length];
				dis.read(data);
				
				if(resourceType == Constants.RESOURCE_TYPE_AVATAR)
				{
					AvatarAnimation ava = new AvatarAnimation();
					ava.fromBytes(data, 0, data.length);
					avatarAnimationMap.put(ava.id, ava);
					// Keys match the ones loadFromDataBasea builds, so the by-name getters work
					// the same in both startup modes.
					avatarAnimationMap2.put(ava.project + "--" + ava.name, ava);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MAPPING)
				{
					MappingData md = new MappingData();
					md.fromBytes(data, 0, data.length);
					mappingDataMap.put(md.id, md);
					mappingDataMap2.put(md.name, md);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIWU)
				{
					DoodadBuildingData bd = new DoodadBuildingData();
					bd.fromBytes(data, 0, data.length);
					doodadBuildingDataMap.put(bd.id, bd);
					doodadBuildingDataMap2.put(bd.name, bd);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_DIBIAO)
				{
					DoodadLandData ld = new DoodadLandData();
					ld.fromBytes(data, 0, data.length);
					doodadLandDataMap.put(ld.id, ld);
					doodadLandDataMap2.put(ld.name, ld);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_PARTS)
				{
					PartData pd = new PartData();
					pd.fromBytes(data, 0, data.length);
					partDataMap.put(pd.id, pd);
					partDataMap2.put(pd.project + "--" + pd.name, pd);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_DATA)
				{
					PartData pd = new PartData();
					pd.fromBytes(data, 0, data.length);
					low_partDataMap.put(pd.id, pd);
					low_partDataMap2.put(pd.project + "--" + pd.name, pd);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_MID_PARTS_DATA)
				{
					//中普套装数据
					PartData pd = new PartData();
					pd.fromBytes(data, 0, data.length);
					mid_partDataMap.put(pd.id, pd);
					mid_partDataMap2.put(pd.project + "--" + pd.name, pd);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_ANIMATION)
				{
					NormalAnimation na = new NormalAnimation();
					na.fromBytes(data, 0, data.length);
					normalAnimationMap.put(na.id, na);
					normalAnimationMap2.put(na.name, na);
				}
				else if(resourceType == Constants.RESOURCE_TYPE_SMALL_PIC || resourceType == Constants.RESOURCE_TYPE_DIBIAO_PIC ||
						resourceType == Constants.RESOURCE_TYPE_DIWU_PIC || resourceType == Constants.RESOURCE_TYPE_ICON_PIC ||
						resourceType == Constants.RESOURCE_TYPE_AVATAR_PIC || resourceType == Constants.RESOURCE_TYPE_SMALL_ICON_PIC ||
						 resourceType == Constants.RESOURCE_TYPE_LOW_PARTS_PIC || resourceType == Constants.RESOURCE_TYPE_MID_PARTS_PIC
						|| resourceType == Constants.RESOURCE_TYPE_BIG_ICON_PIC
						|| resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC
						|| resourceType == Constants.RESOURCE_TYPE_SMALL_MONSTER_PIC2)
				{
					ImageData na = new ImageData();
					na.fromBytes(data, 0, data.length);
					// The type comes from the section header and is set after decoding.
					na.resourceType = resourceType;
					
					LinkedHashMap<Integer,ImageData> map1 = imageDataMap.get(resourceType);
					if(map1 == null){
						map1 = new LinkedHashMap<Integer,ImageData>();
						imageDataMap.put(resourceType, map1);
					}
					LinkedHashMap<String,ImageData> map2 = imageDataMapForMd5.get(resourceType);
					if(map2 == null){
						map2 = new LinkedHashMap<String,ImageData>();
						imageDataMapForMd5.put(resourceType, map2);
					}
					
					// Only the id and md5 maps are filled per entry; the path maps come from the
					// trailing blob below.
					map1.put(na.id, na);
					map2.put(na.md5, na);
				}
				else
				{
					throw new IllegalStateException("未知资源类型["+resourceType+"]");
				}
				
			}
		}
		
		{
			// The path maps are replaced wholesale by the deserialized ones, which discards any
			// path entries the caches held before this call.
			int len = dis.readInt();
			byte[] data = new byte[len];
			dis.read(data);
			
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			imageDataMapForFilePath2Id = (HashMap<Byte,LinkedHashMap<String,Integer>>)ois.readObject();
			imageDataMapForId2FilePaths = (HashMap<Byte,LinkedHashMap<Integer,String[]>>)ois.readObject();
		}
		
		dis.close();
		
		System.out.println("");
		System.out.println("");
		System.out.println("=========== 各资源的版本号如下：============");
		// Same version report as at the end of loadFromDataBasea, using each RESOURCE_NAMES index
		// as a type byte.
		for(int i = 0; i < Constants.RESOURCE_NAMES.length; i++)
		{
			int version = getVersion((byte)i);
			System.out.println("    "+Constants.RESOURCE_NAMES[i]+"："+version);
		}
		System.out.println("");
	}
}
