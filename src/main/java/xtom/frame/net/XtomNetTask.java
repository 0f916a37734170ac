package xtom.frame.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 网络访问任务对象
 */
public abstract class XtomNetTask extends XtomObject {
    /**
     * Identifier chosen by the caller for this request; this class does not check that it is
     * unique.
     */
    private int id;
    /**
     * The maps are copies made at construction (values as strings), so later changes by the
     * caller do not show up in getParams and getFiles; changes through them do.
     */
    private HashMap<String, String> params;
    private String path;
    /**
     * Stays null when one of the constructors without files is used; callers must check before
     * sending a multipart request.
     */
    private HashMap<String, String> files;
    /**
     * Starts at 0 and is changed only through setTryTimes; this class never counts attempts
     * itself.
     */
    private int tryTimes = 0;
    private String description;// 定义描述

    /**
     * 网络请求构造函数
     * 
     * @param id
     *            网络请求的id
     * @param path
     *            网络访问路径
     * @param params
     *            要传递的参数
     */
    public XtomNetTask(int id, String path, Map<String, ?> params) {
        this.id = id;
        this.path = path;
        this.params = toStringMap(params);
    }

    /**
     * 网络请求构造函数
     * 
     * @param id
     *            网络请求的id
     * @param path
     *            网络访问路径
     * @param params
     *            要传递的参数
     * @param description
     *            任务描述
     */
    public XtomNetTask(int id, String path, Map<String, ?> params, String description) {
        this(id, path, params);
        this.description = description;
    }

    /**
     * 网络请求构造函数
     * 
     * @param id
     *            网络请求的id
     * @param path
     *            网络访问路径
     * @param params
     *            要传递的参数
     * @param files
     *            要传递的文件
     * @param description
     *            任务描述
     */
    public XtomNetTask(int id, String path, Map<String, ?> params, Map<String, String> files, String description) {
        // The files constructor runs first, so id, path, params and files are all set before the
        // description.
        this(id, path, params, files);
        this.description = description;
    }

    /**
     * 网络请求构造函数
     * 
     * @param id
     *            网络请求的id
     * @param path
     *            网络访问路径
     * @param params
     *            要传递的参数
     * @param files
     *            要传递的文件
     */
    public XtomNetTask(int id, String path, Map<String, ?> params, Map<String, String> files) {
        this(id, path, params);
        this.files = toStringMap(files);
    }

    /** Copies a caller's map as a String map (null stays null), so any value type is accepted. */
    private static HashMap<String, String> toStringMap(Map<String, ?> map) {
        if (map == null)
            return null;
        HashMap<String, String> copy = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : map.entrySet())
            copy.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        return copy;
    }

    /**
     * 解析网络请求返回的字符串的抽象方法
     * 
     * @param json
     *            http返回的数据
     * @return 抽象方法，由子类实现
     * @throws DataParseException
     *             返回的数据异常
     */
    public abstract Object parse(JSONObject json) throws DataParseException;

    /**
     * 返回请求的id
     * 
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 返回请求的参数
     * 
     * @return params
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 返回请求的路径
     * 
     * @return 返回请求的路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 返回请求的文件
     * 
     * @return 返回文件
     */
    public HashMap<String, String> getFiles() {
        return files;
    }

    /**
     * 返回请求的重试次数
     * 
     * @return the tryTimes
     */
    public int getTryTimes() {
        return tryTimes;
    }

    /**
     * 设置请求的重试次数
     * 
     * @param tryTimes
     *            the tryTimes to set
     */
    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    /**
     * 返回任务描述
     * 
     * @return 任务描述
     */
    public String getDescription() {
        return description;
    }
}
