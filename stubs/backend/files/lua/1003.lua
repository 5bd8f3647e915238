-- Stand-in script for the stand-in backend (the app's real scripts can't be had here): script 1003, 1280x720, harvest.
local target = "target.png"
for round = 1, 3 do
  touchDown(0, 360, 640); mSleep(200); touchUp(0)
end
