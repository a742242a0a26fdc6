/*
 * Builds one flat download descriptor from whichever server response a screen has: a home
 * relation, a task step, game info, a review, a game detail or an installed-game entry. Each
 * static factory copies that response's identity, icon, name and download details into the public
 * fields, and calls ImageUrlUtils for a quarter-width icon URL and FileSizeFormatter for the size
 * label. hasDownloadUrl and hasEnoughSpace then read only the downloadUrl and fileSize fields the
 * chosen factory filled.
 */
package com.elsavia.giftdaily.downloader.item;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.downloader.response.InstalledGameResponse;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameDownloadInfoResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.home.response.HomeAndroidDownRespinse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.review.ReviewContentResponse;
import com.elsavia.giftdaily.task.response.TaskStepResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class DownloadItem {

    /**
     * Kept as text because the factories pass numeric ids through String.valueOf; fromTaskStep
     * never sets it, so it stays null there.
     */
    public String gameId;
    public String iconUrl;
    public String name;
    /**
     * Display label, normally FileSizeFormatter output for fileSize, but fromTaskStep puts the
     * second line of the task intro here instead.
     */
    public String sizeText;
    public String packageName;
    public String remark;
    public String downloadUrl;
    /**
     * String form of the numeric file_type; left null by fromTaskStep.
     */
    public String fileType;
    public String gameContent;
    /**
     * Stays 0 for items from fromTaskStep, so hasEnoughSpace then returns true for any available
     * size above zero.
     */
    public long fileSize;

    /**
     * Identity and icon come from relation and download details from res, so both must be
     * non-null.
     */
    public static DownloadItem fromHomeRelation(HomeRelationInfo relation, HomeAndroidDownRespinse res) {

        DownloadItem downloadItem = new DownloadItem();
        downloadItem.gameId = String.valueOf(relation.gameId);
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), relation.icon);
        downloadItem.name = relation.title;
        downloadItem.packageName = res.packageName;
        downloadItem.downloadUrl = res.downUrl;
        downloadItem.sizeText = FileSizeFormatter.formatSize(res.fileSize);
        downloadItem.fileSize = res.fileSize;
        downloadItem.fileType = String.valueOf(res.file_type);
        return downloadItem;
    }

    public static DownloadItem fromTaskStep(TaskStepResponse task) {
        DownloadItem downloadItem = new DownloadItem();
        // the intro holds the title and the subtitle on separate lines
        try {
            // An intro of "Title\r\nSub" gives name "Title" and sizeText "Sub"; with no CRLF the
            // [1] index throws, and a null intro throws here too, so the catch writes the whole
            // intro into both fields.
            downloadItem.name  = task.intro.split("\\r\\n")[0];
            downloadItem.sizeText  = task.intro.split("\\r\\n")[1];
        } catch (Exception e) {
            downloadItem.name = task.intro;
            downloadItem.sizeText = task.intro;
        }
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), task.cover);
        // Only the first download entry is used; a null or empty list leaves packageName and
        // downloadUrl null, so hasDownloadUrl reports false.
        if (task.mTaskDownloads != null && task.mTaskDownloads.size() > 0) {
            downloadItem.packageName = task.mTaskDownloads.get(0).packageName;
            downloadItem.downloadUrl = task.mTaskDownloads.get(0).url;
        }
        return downloadItem;
    }

    /**
     * android_down must be non-null; this is the only factory that fills gameContent.
     */
    public static DownloadItem fromGameInfo(GameInfoResponse gameinfo) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.gameId = String.valueOf(gameinfo.game_id);
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), gameinfo.icon);
        downloadItem.name = gameinfo.title;
        downloadItem.packageName = gameinfo.android_down.pagename;
        downloadItem.sizeText = FileSizeFormatter.formatSize(gameinfo.android_down.file_size);
        downloadItem.downloadUrl = gameinfo.android_down.downurl;
        downloadItem.gameContent = gameinfo.game_content;
        downloadItem.fileSize = gameinfo.android_down.file_size;
        downloadItem.fileType = String.valueOf(gameinfo.android_down.file_type);
        return downloadItem;
    }

    public static DownloadItem fromReview(ReviewContentResponse review) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.gameId = String.valueOf(review.game_id);
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), review.icon);
        downloadItem.name = review.title;
        downloadItem.downloadUrl = review.down_url;
        downloadItem.sizeText  = FileSizeFormatter.formatSize(review.file_size);
        downloadItem.packageName = review.pagename;
        downloadItem.fileSize = review.file_size;
        downloadItem.fileType = String.valueOf(review.file_type);
        return downloadItem;
    }

    public static DownloadItem fromGameDetail(GameDetailResponse gameDetail) {
        DownloadItem downloadItem = new DownloadItem();
        GameResponse gameResponse = gameDetail.game;
        // Both the name and icon source and the download block are read through gameDetail.game,
        // so that game and its gameDownloadInfo must be present.
        GameDownloadInfoResponse gameDownloadInfoResponse = gameDetail.game.gameDownloadInfo;
        downloadItem.gameId = String.valueOf(gameDetail.game.gameid);
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), gameResponse.icon);
        downloadItem.name = gameResponse.subject;
        downloadItem.packageName = gameDownloadInfoResponse.pagename;
        downloadItem.sizeText = FileSizeFormatter.formatSize(gameDownloadInfoResponse.size);
        downloadItem.downloadUrl = gameDownloadInfoResponse.downurl;
        downloadItem.fileSize = gameDownloadInfoResponse.size;
        downloadItem.fileType = String.valueOf(gameDownloadInfoResponse.file_type);
        return downloadItem;
    }

    /**
     * Reads the same fields that InstalledGameResponse.from writes, so an entry rebuilt from a
     * DownloadTask maps back to matching URL, package, size and name.
     */
    public static DownloadItem fromInstalledGame(InstalledGameResponse game) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.gameId = String.valueOf(game.game_id);
        downloadItem.iconUrl = ImageUrlUtils.getQuarterWidthImageUrl(AppContext.getInstance(), game.icon);
        downloadItem.name = game.name;
        downloadItem.packageName = game.android_down.pagename;
        downloadItem.sizeText = FileSizeFormatter.formatSize(game.android_down.file_size);
        downloadItem.downloadUrl = game.android_down.downurl;
        downloadItem.fileSize = game.android_down.file_size;
        downloadItem.fileType = String.valueOf(game.android_down.file_type);
        return downloadItem;
    }

    public boolean hasDownloadUrl() {
        // Any URL that StringUtils does not treat as empty counts, without further validation.
        return !StringUtils.isEmpty(downloadUrl);
    }

    public boolean hasEnoughSpace() {
        // Strict comparison: with 100 available and a fileSize of 100 this returns false.
        return FileUtils.getAvailableSize() > fileSize;
    }

}
