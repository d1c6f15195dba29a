<?xml version='1.0' encoding='ISO-8859-1' ?>
<helpset version="2.0">
  <title>Array Device Launcher Help</title>
  <maps>
    <homeID>Intro</homeID>
    <mapref location="Launcher_Help.jhm"/>
  </maps>
</helpset>
