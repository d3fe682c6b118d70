package com.brivavex.gameresource;

/**
 * 资源库管理器的实现类必须实现此接口，该系统使用此类的实现来管理资源文件UI基本上只是使用这些接口的界面
 * 
 * 
 */
public interface DatabaseManager {

    /**
     * 判断是否需要更新资源版本
     * 
     * @param type
     *            资源类型，取值见{@link Constants }
     * @param version
     *            版本号
     * @return 是否需要更新到当前版本
     */
    public boolean isNeedUpdate(byte type, int version);
    
    /**
     * 判断是否需要全量升级
     * @param type
     *            资源类型，取值见{@link Constants }
     * @param version
     *            版本号
     * @return 是否需要全量升级
     */
    public boolean isNeedFullUpdate(byte type, int version);

    /**
     * 返回更新数据，到当前的版本的增量数据，是一个字节数组
     * 
     * @param type
     *            资源类型，取值见{@link Constants }
     * @param version
     *            版本号
     * @return 更新数据，到当前的版本的增量数据。
     */
    public byte[] updateResourceToCurrentVersion(byte type, int version);

    /**
     * 返回版本号
     * 
     * @param type
     *            资源类型，取值见{@link Constants }
     */
    public int getVersion(byte type);

    /**
     * 更新版本,该模块自动增加版本后必须调用此方法来通知资源管理工具即可
     * 
     * @param type
     *            资源类型，取值见{@link Constants }
     * @param version
     *            版本号
     */
    public void updateVersion(byte type, int version);

    // 动画数据
    /**
     * 根据名称查询动画资源
     * 
     * @param name
     *            jar包的名称
     * @return 动画数据
     */
    public NormalAnimation getNormalAnimationByName(String name);

    /**
     * 根据ID查询动画资源
     * 
     * @param id
     *            动画数据的ID
     * @return 动画数据
     */
    public NormalAnimation getNormalAnimationById(int id);

    /**
     * 获取所有的动画数据
     * 
     * @return 动画数据
     */
    public NormalAnimation[] getAllNormalAnimations();

    /**
     * 更新动画数据
     * 
     * @param name
     *            jar包的名称
     * @param data
     *            动画数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateNormalAnimation(String name, byte[] data, int version);

    // Avatar数据
    /**
     * 根据项目、名称查询Avatar动画资源
     * 
     * @param project
     *            Avatar动画的项目
     * @param name
     *            jar包的名称
     * @return Avatar动画数据
     */
    public AvatarAnimation getAvatarAnimationByName(String project, String name);

    /**
     * 根据Avatar动画数据的ID查询Avatar动画资源
     * 
     * @param id
     *            Avatar动画数据的ID
     * @return Avatar动画数据
     */
    public AvatarAnimation getAvatarAnimationById(int id);

    /**
     * 获取所有的Avatar动画数据
     * 
     * @return Avatar动画数据集合
     */
    public AvatarAnimation[] getAllAvatarAnimations();

    /**
     * 更新Avatar动画数据
     * 
     * @param project
     *            项目
     * @param name
     *            jar包的名称
     * @param data
     *            动画数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateAvatarAnimation(String project, String name, byte[] data, int version);

    // 部件数据
    /**
     * 根据项目、名称查询部件数据
     * 
     * @param project
     *            部件项目
     * @param name
     *            部件名称
     * @return 部件数据
     */
    public PartData getPartDataByName(String project, String name);

    /**
     * 根据部件数据的ID查询部件数据
     * 
     * @param id
     *            部件数据ID
     * @return 部件数据
     */
    public PartData getPartDataById(int id);

    /**
     * 获取所有部件数据
     * 
     * @return 部件数据集合
     */
    public PartData[] getAllPartDatas();

    /**
     * 更新部件数据
     * 
     * @param project
     *            部件项目
     * @param name
     *            部件名称
     * @param data
     *            部件数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updatePartData(String project, String name, byte[] data, int version);

    // 对应关系数据
    /**
     * 根据ID查询对应关系数据MappingData
     * 
     * @param id
     *            对应关系数据ID
     */
    public MappingData getMappingDataById(int id);

    /**
     * 根据名称获取对应关系数据
     * 
     * @param name
     *            对应关系数据名称
     * @return 对应关系数据
     */
    public MappingData getMappingDataByName(String name);

    /**
     * 获取对应关系数据集合
     * 
     * @return 对应关系数据集合
     */
    public MappingData[] getAllMappingDatas();

    /**
     * 更新对应关系数据MappingData
     * 
     * @param id
     *            对应关系数据ID
     * @param name
     *            对应关系数据名称
     * @param data
     *            对应关系数据
     * 
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateMappingData(int id, String name, byte[] data, int version);

    // 地表数据
    /**
     * 根据ID查询地表数据DoodadLandData
     * 
     * @param id
     *            地表数据ID
     */
    public DoodadLandData getDoodadLandDataById(int id);

    /**
     * 根据名称获取地表数据
     * 
     * @param name
     *            地表数据名称
     * @return 地表数据
     */
    public DoodadLandData getDoodadLandDataByName(String name);

    /**
     * 获取地表数据集合
     * 
     * @return 地表数据集合
     */
    public DoodadLandData[] getAllDoodadLandDatas();

    /**
     * 更新地表数据DoodadLandData
     * 
     * @param name
     *            地表数据名称
     * @param data
     *            地表数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateDoodadLandData(String name, byte[] data, int version);

    // 地物数据
    /**
     * 根据ID查询地物数据DoodadBuildingData
     * 
     * @param id
     *            地物数据ID
     */
    public DoodadBuildingData getDoodadBuildingDataById(int id);

    /**
     * 根据名称获取地物数据
     * 
     * @param name
     *            地物数据名称
     * @return 地物数据
     */
    public DoodadBuildingData getDoodadBuildingDataByName(String name);

    /**
     * 获取地物数据集合
     * 
     * @return 地物数据集合
     */
    public DoodadBuildingData[] getAllMDoodadBuildingDatas();

    /**
     * 更新地物数据DoodadBuildingData
     * 
     * @param name
     *            地物数据名称
     * @param data
     *            地物数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateDoodadBuildingData(String name, byte[] data, int version);

    // 图片
    /**
     * 根据图片的ID查询图片数据（ImageData）
     * 
     * @param resourceType
     *            图片数据的资源类型
     * @param imagePackageId
     *            图片数据的ID
     * @return 图片数据
     */
    public ImageData getImageDataById(byte resourceType, int imagePackageId);

    /**
     * 根据图片的MD5查询图片数据（ImageData）
     * 
     * @param resourceType
     *            图片数据的资源类型
     * @param md5
     *            图片数据的MD5
     * @return 图片数据
     */
    public ImageData getImageDataByMd5(byte resourceType, String md5);

    /**
     * 根据图片的图片数据的资源类型查询图片数据集合（ImageData）
     * 
     * @param resourceType
     *            图片的资源类型
     * @return 图片数据的集合
     */
    public ImageData[] getImageDatas(byte resourceType);

    /**
     * 根据文件路径获取所在图片文件的ID
     * 
     * @param resourceType
     *            图片数据的资源类型
     * @param filePath
     *            图片文件路径
     * 
     * @return 图片文件包（PackageImage）的ID
     */
    public int getImageDataIdByFilePath(byte resourceType, String filePath);

    /**
     * 根据图片文件包（PackageImage）的ID来获取文件路径
     * 
     * @param resourceType
     *            图片数据的资源类型
     * @param imageDataId
     *            imageDataId
     * @return 图片文件路径字符串
     */
    public String[] getFilePathsByImageDataId(byte resourceType, int imageDataId);

    /**
     * 更新图片数据（ImageData）
     * 
     * @param resourceType
     *            图片的资源类型
     * @param md5
     *            图片数据的MD5
     * @param data
     *            图片数据
     * @param version
     *            版本号
     * @return 是否更新成功
     */
    public boolean updateImageData(byte resourceType, String md5, byte[] data, int version);

    /**
     * 移除图片数据
     * 
     * @param resourceType
     *            图片的资源类型
     * @param imagePackageId
     *            imagePackageId
     * @param version
     *            版本号
     * @return 是否移除图片数据
     */
    public boolean removeImageData(byte resourceType, int imagePackageId, int version);
}
